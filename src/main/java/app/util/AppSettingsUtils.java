package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import app.places.Address;
import de.alratia.bakerylocator.R;
import location.LocationCache;

/** Typed access to the app's stored settings. */
public final class AppSettingsUtils {

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The satellite layer, stored per map kind (1 main, 2 details, 3 report missing, 4 report erroneous). */
    public static boolean isSatelliteEnabled(Context context, int mapKind) {
        // For example, kind 2 reads "satellite_map_2". An unset key means the normal map.
        return prefs(context).getBoolean("satellite_map_" + mapKind, false);
    }

    public static void setSatelliteEnabled(Context context, int mapKind, boolean enabled) {
        prefs(context).edit().putBoolean("satellite_map_" + mapKind, enabled).apply();
    }

    /** The category filter in the order of the filter dialog; a category never stored is shown. */
    public static boolean[] getCategoryFilter(Context context) {
        String key = context.getString(R.string.filter_key);
        // Fixed at 15 categories. Index i is stored under the key plus "_" and i, from _0 to _14.
        boolean[] filter = new boolean[15];
        for (int i = 0; i < filter.length; i++)
            filter[i] = prefs(context).getBoolean(key + "_" + i, true);
        return filter;
    }

    public static int getMaxPlaceCount(Context context) {
        // Stored as text and parsed: a value that is not a whole number throws
        // NumberFormatException.
        return Integer.parseInt(prefs(context).getString(context.getString(R.string.max_count_key),
                context.getString(R.string.value_max_count_default)));
    }

    public static boolean hasCachedAddress(Context context, double latitude, double longitude) {
        // The context is unused; the answer comes only from the location cache.
        return LocationCache.instance.get(latitude, longitude) != null;
    }

    public static Address getCachedAddress(Context context, double latitude, double longitude) {
        // Call only after hasCachedAddress; on a miss the cache's null goes into the Address
        // constructor.
        return new Address(LocationCache.instance.get(latitude, longitude));
    }

    /** When the local database was last updated (ms), -1 if never. */
    public static long getLastUpdateTime(Context context) {
        return prefs(context).getLong(context.getString(R.string.db_update_date), -1);
    }

    public static int getDbVersion(Context context) {
        return prefs(context).getInt("db_version", 0);
    }

    public static void setDbVersion(Context context, int version) {
        // commit rather than apply writes to storage before returning, so a failing update that
        // follows still finds this version.
        prefs(context).edit().putInt("db_version", version).commit();
    }

    /** Puts back the version an aborted update started from. */
    public static void restoreDbVersion(Context context, int version) {
        setDbVersion(context, version);
    }

    /** The night mode for a stored theme value ("light", "dark", or the system's default). */
    public static int getThemeMode(Context context, String value) {
        // A null value throws NullPointerException, as a switch on a String does. Any other text,
        // "" included, follows the system.
        switch (value) {
            case "light":
                return AppCompatDelegate.MODE_NIGHT_NO;
            case "dark":
                return AppCompatDelegate.MODE_NIGHT_YES;
            default:
                return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
    }
}
