/*
 * Copies a Place's name, first detail lines, formatted distance and bearing into the views of one
 * list row, and starts the Mobile Ads SDK before giving the activity's banner its ad unit id.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.consent.StringUtils;
import app.core.DataModel;
import app.places.Place;
import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.views.CompassView;
import format.UnitFormatter;

/** Fills a place row (layout_list_item_poi), and sets up the screen's banner. */
public final class PoiMarkerBinder {

    public static void bindPoi(Context context, View row, Place place) {
        ((TextView) row.findViewById(R.id.listItemNameTextView)).setText(place.name);
        ((TextView) row.findViewById(R.id.listItemDetailsTextView)).setText(StringUtils.join(place.getDetailLines(1), "\n"));
        ((TextView) row.findViewById(R.id.listItemDistanceTextView)).setText(UnitFormatter.formatDistance(context, place.distance));
        CompassView compassView = row.findViewById(R.id.listItemCompassView);
        compassView.setBearing(place.bearing);
        // getRotation returns a Surface.ROTATION_* index from 0 to 3, so multiplying by 90 gives
        // the screen's turn in degrees; for example, ROTATION_270 (index 3) becomes 270.
        compassView.setOrientation(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation() * 90);
        // The compass is marked accurate only while the shared DataModel reports its sensors as
        // registered.
        compassView.setIsAccurateEnough(DataModel.getInstance().sensorsRegistered);
        // invalidate asks for a redraw, so the new bearing and orientation show at once.
        compassView.invalidate();
    }

    public static void initAds(Activity activity, String adUnitId) {
        // Only the ad unit id is set here; this method requests no ad.
        MobileAds.initialize(activity);
        ((AdView) activity.findViewById(R.id.adView)).setAdUnitId(adUnitId);
    }
}
