package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import de.alratia.bakerylocator.R;

/**
 * What the app's flavour does. This build is the bakery flavour (OSM places from the Overpass
 * servers); the other flavours' code answers to their own name in {@link #flavour}.
 */
public final class BuildFlavor {

    /** "bakery"; "database" (bundled POI database with updates) and "wikipedia" are other flavours. */
    public static String flavour = "bakery";

    public static boolean hasPoiDatabase(Context context) {
        // Only "database" has the bundled database, and the two checks below give the same answer.
        return flavour.equals("database");
    }

    public static boolean usesLocalDatabase(Context context) {
        return hasPoiDatabase(context);
    }

    public static boolean hasDatabaseUpdates(Context context) {
        return hasPoiDatabase(context);
    }

    public static boolean usesWikipedia(Context context) {
        return flavour.equals("wikipedia");
    }

    /** Flavours with several categories filter them; the bakery flavour has one. */
    public static boolean filtersCategories(Context context) {
        // Always false here, so the filter checks that rely on it are off as well.
        return false;
    }

    public static boolean isFilterAvailable(Context context) {
        return filtersCategories(context);
    }

    /** Names unnamed places after their category instead of the flavour's default name. */
    public static boolean isEnabled(Context context) {
        return filtersCategories(context);
    }

    public static boolean isFreeFlavor(Context context) {
        return false;
    }

    public static boolean useFixedTheme(Context context) {
        return false;
    }

    public static boolean disablesSensors(Context context) {
        return false;
    }

    public static boolean isWear(Context context) {
        // Decided by the device, not the flavour: the same build acts as the watch app on a watch.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
    }

    /** Small screens show the map without its layer button. */
    public static boolean isLimited(Context context) {
        return isWear(context);
    }

    public static boolean isSimpleMode(Context context) {
        return isWear(context);
    }

    public static String getReportAddress(Context context) {
        return context.getString(R.string.report_url);
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static String getVersionName(Context context) {
        try {
            // versionName is null when the package declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "" rather than an exception.
            return "";
        }
    }

    /** The version without a build suffix: "2.1.0-beta" and "2.1.0" are the same version. */
    public static String normalizeVersion(String version) {
        // Everything from the first character that is neither a digit nor a dot is cut: "v2" gives
        // "".
        return version.replaceAll("[^0-9.].*$", "");
    }
}
