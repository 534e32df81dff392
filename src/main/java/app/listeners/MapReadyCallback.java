package app.listeners;

import app.consent.IntentUtils;
import app.core.PlacesModel;
import app.maps.MapUtils;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import de.alratia.osmlocator.base.activities.ReportMissingActivity;

import w5.q;

/**
 * Sets up the map once it is ready, stores it on the activity and registers the marker click
 * callback.
 */
public final class MapReadyCallback implements w5.d {

    public final ReportMissingActivity activity;

    public final Bundle savedState;

    public MapReadyCallback(final ReportMissingActivity activity, final Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void a(final w5.a_2 map) {
        activity.map = map;
        MapUtils.setupMap(map, activity);
        MapUtils.setupControls(map, 3, activity);
        // The camera is positioned only on a fresh start; when state is being restored, the saved
        // camera is kept instead.
        if (savedState == null) {
            if (PlacesModel.getInstance().hasLocation()) {
                MapUtils.moveToLocation(1, map,
                        PlacesModel.getInstance().getActiveLocation());
            } else {
                // With no known location, the camera falls back to coordinate 0,0 at zoom level 2.
                MapUtils.moveCamera(1, map,
                        IntentUtils.newLatLngZoom(
                        new LatLng(0, 0), 2));
            }
        }
        final MapLoadCallback loadCallback = new MapLoadCallback(activity);
        try {
            // Marker clicks open the details for that marker's Poi.
            map.a.a3(new q(loadCallback));
        } catch (final RemoteException e) {
            throw new y5.d(e);
        }
    }

}
