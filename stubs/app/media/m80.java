// Stand-in: a library interface merged into NearestImageFinder.
package app.media;

public interface m80 {
    void zza_3(Object target);
}
