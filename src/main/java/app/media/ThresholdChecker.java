/*
 * Integer validator accepting only 0 and 1.
 */
package app.media;

public final class ThresholdChecker implements IntVerifier {
    public static final ThresholdChecker INSTANCE = new ThresholdChecker();

    public ThresholdChecker() {
    }

    @Override
    public final boolean isValid(int number) {
        // For example, 0 and 1 pass, while 2 or -1 return false.
        if (number == 0) {
            return true;
        }
        if (number != 1) {
            return false;
        }
        return true;
    }
}
