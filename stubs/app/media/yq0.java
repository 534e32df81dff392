// Stand-in: a library interface merged into NearestImageFinder.
package app.media;

public interface yq0 {
    void zza();
}
