// Stand-in: the media library's string helper.
package app.text;

public final class Text {
    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
