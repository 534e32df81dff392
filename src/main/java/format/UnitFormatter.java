/*
 * Turns a distance in metres into text in the chosen unit, moving to the larger unit once the
 * value reaches 1000 of the smaller one.
 */
package format;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;

import de.alratia.bakerylocator.R;

/** Distances in the unit of length the user chose (metric or imperial). */
public final class UnitFormatter {

    /**
     * Any stored value other than "imperial", including a missing preference, counts as metric.
     */
    public static boolean isImperial(Context context) {
        return "imperial".equals(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.unit_of_length_key), "metric"));
    }

    public static String formatDistance(Context context, double meters) {
        if (isImperial(context)) {
            double feet = meters * 3.28084;
            // For example, 200 m is 656.2 ft and gives "656 ft", while 500 m is 1640 ft, past the
            // limit, and gives "0.3 mi".
            return feet < 1000 ? String.format(Locale.getDefault(), "%d ft", Math.round(feet))
                    : String.format(Locale.getDefault(), "%.1f mi", meters / 1609.344);
        }
        // The switch compares before rounding, so 999.6 m prints as "1000 m" and 1000 m as "1.0
        // km"; the default locale may use a comma as the decimal mark.
        return meters < 1000 ? String.format(Locale.getDefault(), "%d m", Math.round(meters))
                : String.format(Locale.getDefault(), "%.1f km", meters / 1000);
    }

    public static String formatAccuracy(Context context, float meters) {
        // formatDistance picks the unit, and a ± sign goes in front.
        return "\u00b1" + formatDistance(context, meters);
    }
}
