/*
 * Collects static helpers for a place-report email, small string, number and equality checks,
 * result wrapping and opening-hours rule formatting, plus instance methods that parse a JSON list
 * of stations with fuel prices. buildReportBody assembles the full report text and calls
 * buildMailtoLink twice to embed ready-made answer links. parseStations reads a whole stream and
 * turns each station into a Location and a Bundle of prices through putDoubleIfValid; a station
 * that fails to parse is logged and skipped. The class also acts as a SettingsProvider that reads
 * a numeric flag and as an ItemCallback that runs the callback it is given.
 */
package app.consent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;

import de.alratia.bakerylocator.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.ItemCallback;
import media.WorkerPool;

import app.billing.BillingManager;
import app.util.BuildFlavor;
import util.ResourceUtil;
import app.logging.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import flags.NumericFlags;

public class ReportHelper implements SettingsProvider, ItemCallback {

    public static String buildMailtoLink(Context context, String email, int bodyResId) {
        StringBuilder link = new StringBuilder("mailto:").append(email).append("?subject=");
        // The subject is the app name, ": " and the report subject string, URI-encoded as a whole.
        link.append(Uri.encode(context.getString(R.string.app_name) + ": " + context.getString(R.string.report_email_subject)));
        link.append("&body=");
        // The body is the given raw text resource, a newline, then the shared footer resource, all
        // URI-encoded together.
        link.append(Uri.encode(ResourceUtil.readRawText(context, bodyResId) + "\n" + ResourceUtil.readRawText(context, R.raw.report_footer_links)));
        return link.toString();
    }

    /**
     * poi must not be null, because isEmpty is called on it; latLng must not be null either.
     */
    public static String buildReportBody(Context context, String poi, LatLng latLng, String reason, String email, String comment) {
        StringBuilder sb = new StringBuilder();
        if (!poi.isEmpty()) {
            // Each line break is followed by eleven spaces, the width of the "      POI: " label,
            // so later lines of a multi-line POI line up under the first.
            sb.append(
                    "      POI: "
                            + poi.replaceAll("\n", "\n           ")
                            + "\n\n");
        }
        sb.append("      App: ");
        sb.append(BuildFlavor.getAppName(context));
        sb.append("\n  Version: ");
        sb.append(BuildFlavor.getVersionName(context));
        // A feature level of 1 is labelled Basic; any other level is labelled Pro.
        sb.append(BillingManager.getInstance().getFeatureLevel() == 1 ? " Basic" : " Pro");
        sb.append(" (");
        int versionCode;
        try {
            // If the package lookup fails, the error is logged and -1 is shown as the version
            // code.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.getInstance().log(e.toString());
            versionCode = -1;
        }
        // versionPart, detailsPart, mapsPart, osmPart and commentPart are all the same builder as
        // sb, because append returns its receiver.
        StringBuilder versionPart = sb.append(versionCode);
        versionPart.append(")\n Language: ");
        StringBuilder detailsPart =
                sb.append(Locale.getDefault())
                        .append("\n\n   Reason: ")
                        .append(reason)
                        .append("\n    Email: ")
                        .append(email);
        // Coordinates are written in Java's default double format, and both map links use zoom
        // level 21.
        StringBuilder mapsPart =
                detailsPart.append(
                        "\n\nMaps Link: https://www.google.de/maps/@"
                                + latLng.latitude
                                + ","
                                + latLng.longitude
                                + ",21z");
        StringBuilder osmPart =
                mapsPart.append(
                        "\n\n OSM Link: https://www.openstreetmap.org/edit#map="
                                + "21/"
                                + latLng.latitude
                                + "/"
                                + latLng.longitude);
        StringBuilder commentPart =
                osmPart.append("\n\n\nComment: \n").append(comment).append("\n\nComment Translate Link: \n");
        // Only the comment is URI-encoded; the base URL string from resources is used as it is.
        commentPart.append(context.getString(R.string.google_translate_base_url) + Uri.encode(comment));
        // The two answer links differ only in their body resource, so a reply can be sent in one
        // click.
        commentPart.append("\n\nDefault Answer Link:\n")
                .append(buildMailtoLink(context, email, R.raw.report_default_email_answer_text)).append("\n\nAlreadyExistent Answer Link:\n")
                .append(buildMailtoLink(context, email, R.raw.report_alreadyexistent_email_answer_text)).append("\n");
        return sb.toString();
    }

    /**
     * Lowercases the whole string in Locale.US and then uppercases only the first character. For
     * example, "hELLO wORLD" becomes "Hello world". An empty string is returned unchanged.
     */
    public static String capitalize(String string) {
        char[] chars = string.toLowerCase(Locale.US).toCharArray();
        if (chars.length > 0) {
            chars[0] = Character.toUpperCase(chars[0]);
            string = new String(chars);
        }
        return string;
    }

    /**
     * A result that carries an exception becomes a FailedResult holding that cause. Otherwise, a
     * non-null onCancellation wraps the value in a CancellableResult, and a null one returns it
     * unchanged.
     */
    public static final Object wrapResult(Object obj, functions.UnaryFunction onCancellation) {
        Throwable exception = results.ResultUtil.exceptionOrNull(obj);
        if (exception != null) {
            return new coroutines.FailedResult(exception);
        }
        if (onCancellation != null) {
            obj = new coroutines.CancellableResult(obj, onCancellation);
        }
        return obj;
    }

    /**
     * Reverses the failure side of wrapResult by turning a FailedResult back into a failure built
     * from its cause; any other object is returned as is.
     */
    public static final Object unwrapResult(Object obj) {
        return obj instanceof coroutines.FailedResult ? ResultFactory.createFailure(((coroutines.FailedResult) obj).cause) : obj;
    }

    /**
     * The key is checked first, so an entry with both key and value null reports the null key.
     */
    public static void checkEntry(Object key, Object value) {
        if (key == null) {
            String valueStr = String.valueOf(value);
            throw new NullPointerException("null key in entry: null=".concat(valueStr));
        }
        if (value == null) {
            String keyStr = String.valueOf(key);
            throw new NullPointerException("null value in entry: " + keyStr + "=null");
        }
    }

    /**
     * Both bounds are inclusive. For example, "5" with 1 and 5 gives true. A null, empty or
     * non-numeric string gives false rather than throwing.
     */
    public static boolean isIntInRange(String s, int min, int max) {
        try {
            int n = Integer.parseInt(s);
            return n >= min && n <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Joins the rules in the list that have any content and skips empty ones entirely. The
     * separator comes from the rule being appended, not the one before it: ", " if it is additive,
     * " || " if it is a fallback, otherwise "; ". For example, A followed by an additive B gives
     * "A, B".
     */
    public static String formatCriteria(List conditions) {
        StringBuilder sb = new StringBuilder();
        boolean firstItem = true;
        for (ch.poole.openinghoursparser.Rule condition : (List<ch.poole.openinghoursparser.Rule>) conditions) {
            // A 24/7 condition is never treated as empty, whatever its fields hold.
            boolean isEmpty = !condition.isTwentyfourseven()
                    && (condition.getComment() == null || "".equals(condition.getComment()))
                    && (condition.getYears() == null || condition.getYears().isEmpty())
                    && (condition.getWeeks() == null || condition.getWeeks().isEmpty())
                    && (condition.getDates() == null || condition.getDates().isEmpty())
                    && (condition.getHolidays() == null || condition.getHolidays().isEmpty())
                    && (condition.getDays() == null || condition.getDays().isEmpty())
                    && (condition.getTimes() == null || condition.getTimes().isEmpty())
                    && condition.getModifier() == null;
            // An empty rule adds no separator and does not clear firstItem, so the first rule with
            // content never gets a leading separator.
            if (!isEmpty) {
                if (!firstItem) {
                    if (condition.isAdditive()) {
                        sb.append(", ");
                    } else if (condition.isFallBack()) {
                        sb.append(" || ");
                    } else {
                        sb.append("; ");
                    }
                }
                firstItem = false;
                sb.append(condition.toString());
            }
        }

        return sb.toString();
    }

    /**
     * Two nulls count as equal; a null first argument with a non-null second gives false without
     * calling equals.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * A threshold equal to the number passes; text that does not parse gives false.
     */
    public static boolean isAtLeast(String s, int threshold) {
        try {
            return Integer.parseInt(s) >= threshold;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Expects a top-level object with a "stations" array. Each entry needs "lat" and "lng" and may
     * carry "e5", "e10" and "diesel" prices.
     */
    public ArrayList<Pair<Location, Bundle>> parseStations(InputStream inputStream) throws IOException {
        ArrayList<Pair<Location, Bundle>> result = new ArrayList<>();
        InputStreamReader reader = new InputStreamReader(inputStream);
        try {
            StringBuilder sb = new StringBuilder();
            // The stream is read fully in 1024-character chunks before parsing, because the JSON
            // parser needs the whole text.
            char[] buffer = new char[1024];
            int bytesRead;
            while ((bytesRead = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, bytesRead);
            }
            // If the top level fails to parse, the outer catch logs the error and an empty list is
            // returned.
            JSONArray stations = new JSONObject(sb.toString()).getJSONArray("stations");
            int i = 0;
            while (i < stations.length()) {
                // A bad entry, such as one with a missing or non-numeric coordinate, is logged and
                // skipped, and the loop goes on with the next index.
                try {
                    JSONObject station = stations.getJSONObject(i);
                    String latStr = station.getString("lat");
                    String lngStr = station.getString("lng");
                    // optString returns "" for a missing key, which fails to parse in
                    // putDoubleIfValid, so that price is left out of the bundle.
                    String e5Str = station.optString("e5");
                    String e10Str = station.optString("e10");
                    String dieselStr = station.optString("diesel");
                    Location location = new Location("tankerkoenigAPI");
                    location.setLatitude(Double.parseDouble(latStr));
                    location.setLongitude(Double.parseDouble(lngStr));
                    Bundle data = new Bundle();
                    putDoubleIfValid(data, "E5", e5Str);
                    putDoubleIfValid(data, "E10", e10Str);
                    putDoubleIfValid(data, "Diesel", dieselStr);
                    result.add(new Pair(location, data));
                } catch (Exception e) {
                    ErrorLogger.getInstance().log(e.toString());
                }
                i++;
            }
        } catch (JSONException e) {
            ErrorLogger.getInstance().log(e.toString());
        } finally {
            // The reader is closed on every path. An IOException from reading still propagates to
            // the caller after the close.
            reader.close();
        }
        return result;
    }

    /**
     * Gives the same result as objectsEqual.
     */
    public static boolean isSameOrEqual(Object a, Object b) {
        if (a == b) return true;
        return a != null && a.equals(b);
    }

    /**
     * Zero is accepted. The value is returned so the call can be used inline in an assignment.
     */
    public static int requireNonNegative(int value, String fieldName) {
        if (value < 0) {
            throw new IllegalArgumentException(fieldName + " cannot be negative but was: " + value);
        }
        return value;
    }

    /**
     * Stores the key only when the value parses as a double; a null or malformed string leaves the
     * bundle unchanged.
     */
    public void putDoubleIfValid(Bundle bundle, String key, String value) {
        try {
            bundle.putDouble(key, Double.parseDouble(value));
        } catch (Exception e) {
            // missing or malformed values are left out
        }
    }

    /**
     * Reads the current NumericFlags value on each call and returns it narrowed to int and boxed.
     */
    @Override
    public Object getValue() {
        SettingsStore store = SettingsRegistry.current;
        return (int) NumericFlags.INSTANCE.get().value();
    }

    /**
     * The argument must be a work.Job.Callback; any other type fails the cast with a
     * ClassCastException.
     */
    @Override
    public void handle(Object lifecycleOwner) {
        ((work.Job.Callback) lifecycleOwner).invoke();
    }

    /**
     * ALT_INSTANCE and INSTANCE are two separate objects of this class.
     */
    public static final ReportHelper ALT_INSTANCE = new ReportHelper();

    public static final ReportHelper INSTANCE = new ReportHelper();

    /**
     * Shared WorkerPool, constructed with the argument 1.
     */
    public static final WorkerPool THREAD_POOL = new WorkerPool(1);
}
