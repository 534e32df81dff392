// Stand-in: the performance library's number helper.
package measure;

public final class NumberUtils {
    /** The value, saturated to the int range. */
    public static int toInt(long value) {
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
    }
}
