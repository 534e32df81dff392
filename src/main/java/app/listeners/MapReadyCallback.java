/*
 * Sets up the map on the report-missing screen once it is ready. The map is stored on the
 * activity, and the location layer and settings are applied. On a fresh start the camera is
 * positioned, and then info-window and camera-move listeners are attached.
 */
package app.listeners;

import app.core.DataModel;
import app.util.MapUtils;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import de.alratia.osmlocator.base.activities.ReportMissingActivity;


public final class MapReadyCallback implements OnMapReadyCallback {

    public final ReportMissingActivity activity;

    public final Bundle savedState;

    public MapReadyCallback(final ReportMissingActivity activity, final Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void onMapReady(final GoogleMap map) {
        activity.map = map;
        MapUtils.applyLocationLayer(map, activity);
        MapUtils.applySettings(map, 3, activity);
        // A null savedState marks a first creation. When a saved state exists, the camera is not
        // moved here.
        if (savedState == null) {
            if (DataModel.getInstance().hasLocation()) {
                MapUtils.moveToLocation(1, map,
                        DataModel.getInstance().getActiveLocation());
            } else {
                // With no known location, the camera falls back to latitude 0, longitude 0 at zoom
                // 2, which gives a wide world view.
                MapUtils.moveCamera(1, map,
                        CameraUpdateFactory.newLatLngZoom(
                        new LatLng(0, 0), 2));
            }
        }
        final MapLoadCallback loadCallback = new MapLoadCallback(activity);
        // Marker clicks open the details for that marker's Place.
        map.setOnInfoWindowClickListener(loadCallback);
        // The report needs the user to have moved the map to the missing place.
        map.setOnCameraMoveStartedListener(reason -> {
            // Only moves started by a gesture set mapMoved. The programmatic positioning above
            // reports a different reason, so it never enables sending on its own.
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                activity.mapMoved = true;
                activity.updateSendButtonState();
            }
        });
    }

}
