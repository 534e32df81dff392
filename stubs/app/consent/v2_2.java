// Stand-in: a library holder type that NearestImageFinder reads.
package app.consent;

public class v2_2 {
}
