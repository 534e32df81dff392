// Stand-in: the ad library's utilities (only its type is used).
package app.util;

public class AdUtils {
}
