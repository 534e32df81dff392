// Stand-in: a library callback target that NearestImageFinder calls.
package app.media;

public interface ip0 {
    void f();
}
