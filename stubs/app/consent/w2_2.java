// Stand-in: the library's static holder that NearestImageFinder reads.
package app.consent;

public final class w2_2 {
    public static final v2_2 b = new v2_2();
}
