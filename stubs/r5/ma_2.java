// Stand-in: the library's flag supplier chain that NearestImageFinder reads.
package r5;

public final class ma_2 {
    public static final ma_2 s = new ma_2();

    public ma_2 zza() {
        return this;
    }
}
