// Stand-in: a library interface merged into NearestImageFinder.
package app.consent;

public interface u2_2 {
    Object zza_4();
}
