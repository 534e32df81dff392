/*
 * Builds the intents the app sends about a place (details screen, web search, website, navigation,
 * sharing, the image service's contribute page) and hands each one to startActivity, which every
 * action here uses to launch. startActivity adds the new-task flag for a non-activity context and
 * turns a missing handler into a log line, so no action throws. The three handle methods map the
 * details screen's buttons onto these actions.
 */
package app.consent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.logging.ErrorLogger;
import app.places.Place;
import app.util.BuildFlavor;
import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.activities.AppDetailsActivity;
import de.alratia.osmlocator.base.activities.WearDetailsActivity;

/** The intents the app sends for a place. */
public final class IntentUtils {

    /** Starts the activity; a device without one for the intent only logs it. */
    public static void startActivity(Context context, Intent intent) {
        try {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity, such as the application context, and throws without it.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.getInstance().log(e.toString());
        }
    }

    /** The details screen of the place, on a watch its Wear details. */
    public static void showDetails(Context context, Place place) {
        // The choice is made at run time from the device's watch feature, so the same call opens
        // the Wear screen on a watch and the app screen elsewhere.
        Intent intent = new Intent(context, BuildFlavor.isWear(context) ? WearDetailsActivity.class : AppDetailsActivity.class);
        // The place travels as a bundle under the extra key "poi".
        intent.putExtra("poi", Place.toBundle(place));
        startActivity(context, intent);
    }

    public static void searchInWeb(Activity activity, Place place) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra("query", place.name + " " + place.fix.address.getSummary());
        startActivity(activity, intent);
    }

    /** The place's website, which is kept in its alternative name. */
    public static void openWebsite(Activity activity, Place place) {
        String website = place.altName.contains("://") ? place.altName : "http://" + place.altName;
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
    }

    public static void navigateTo(Activity activity, Place place) {
        // The google.navigation URI asks a navigation app for a route to latitude,longitude, e.g.
        // "google.navigation:q=52.5,13.4".
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="
                + place.fix.location.getLatitude() + "," + place.fix.location.getLongitude())));
    }

    public static void sendAddress(Activity activity, Place place) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, place.name);
        intent.putExtra(Intent.EXTRA_TEXT, place.toString() + "\n"
                + place.fix.location.getLatitude() + " / " + place.fix.location.getLongitude());
        // A chooser with no title makes the user pick the app to share with each time, rather than
        // a remembered default.
        startActivity(activity, Intent.createChooser(intent, null));
    }

    /** The street-level image service's page for adding images. */
    public static void openContribute(Context context) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.mapillary_contribute_url))));
    }

    public static void handleDetailsAction(Activity activity, Place place) {
        searchInWeb(activity, place);
    }

    public static void handleDetailsAltAction(Activity activity, Place place) {
        openWebsite(activity, place);
    }

    public static void handleWearDetailsAction(Activity activity, Place place) {
        navigateTo(activity, place);
    }
}
