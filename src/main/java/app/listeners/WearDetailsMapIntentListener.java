/*
 * Opens the poi's coordinates in an app that handles geo: URIs. It sends an ACTION_VIEW intent
 * through IntentUtils.startActivity.
 */
package app.listeners;

import app.consent.IntentUtils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.alratia.osmlocator.base.activities.WearDetailsActivity;

public final class WearDetailsMapIntentListener implements View.OnClickListener {

    public final WearDetailsActivity activity;

    public WearDetailsMapIntentListener(final WearDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Builds, for example, geo:52.5,13.4 from the raw doubles. Java's double-to-string
        // conversion ignores the locale, so the decimal separator is a dot.
        final Uri location = Uri.parse(
                "geo:" + activity.poi.fix.location.getLatitude()
                        + "," + activity.poi.fix.location.getLongitude());
        IntentUtils.startActivity(
                activity, new Intent(Intent.ACTION_VIEW, location));
    }

}
