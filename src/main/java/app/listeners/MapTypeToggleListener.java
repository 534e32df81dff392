package app.listeners;

import android.view.View;

import app.util.AppSettingsUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.activities.ReportMissingActivity;

/**
 * Toggles the normal and hybrid map, keeping setting 3 and the button icon in step with the type
 * shown.
 */
public final class MapTypeToggleListener implements View.OnClickListener {

    public final ReportMissingActivity activity;
    public final FloatingActionButton fab;

    public MapTypeToggleListener(
            final ReportMissingActivity activity,
            final FloatingActionButton fab) {

        this.activity = activity;
        this.fab = fab;
    }

    @Override
    public final void onClick(final View v) {
        // The map may not be ready yet when this listener fires
        if (activity.map != null) {
            // Setting 3 true means the hybrid map shows; the icon shows the type a tap switches
            // to.
            if (AppSettingsUtils.isSatelliteEnabled(activity, 3)) {
                activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                fab.setImageResource(R.drawable.ic_fab_satellite);
                AppSettingsUtils.setSatelliteEnabled(activity, 3, false);
            } else {
                activity.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                fab.setImageResource(R.drawable.ic_fab_map);
                AppSettingsUtils.setSatelliteEnabled(activity, 3,  true);
            }
        }
    }

}
