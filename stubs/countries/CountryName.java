// Stand-in: the library's country (code and name source).
package countries;

public final class CountryName {
    public final String code;
    public final String source;

    public CountryName(String code, String source) {
        this.code = code;
        this.source = source;
    }
}
