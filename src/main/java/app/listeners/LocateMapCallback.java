/*
 * Map-ready callback that takes the map's current camera target and makes it the DataModel's
 * search location.
 */
package app.listeners;

import app.core.DataModel;
import app.places.Address;
import app.places.LocationFix;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class LocateMapCallback implements OnMapReadyCallback {

    /**
     * The callback holds no state, so one shared instance serves every caller.
     */
    public static final LocateMapCallback INSTANCE =
            new LocateMapCallback();

    /** Uses the current camera target as the search location. */
    @Override
    public final void onMapReady(final GoogleMap map) {
        final CameraPosition pos = map.getCameraPosition();
        final LatLng latLng = pos.target;
        // The provider name "map" only labels the Location. Only latitude and longitude are
        // copied, so accuracy, altitude and time stay unset.
        final Location location = new Location("map");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        // An empty Address is paired with the coordinates; no address lookup is done here.
        final LocationFix fix = new LocationFix(location, new Address());
        DataModel.getInstance().setSearchLocation(fix, true);
    }

}
