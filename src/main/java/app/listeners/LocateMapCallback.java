package app.listeners;

import app.core.PlacesModel;
import app.places.Address;
import app.places.LocationFix;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Map callback that turns the current camera center into the search location.
 */
public final class LocateMapCallback implements w5.d {

    public static final LocateMapCallback INSTANCE =
            new LocateMapCallback();

    /** Uses the current camera target as the search location. */
    @Override
    public final void a(final w5.a_2 map) {
        final CameraPosition pos;
        try {
            pos = map.a.z2();
        } catch (final RemoteException e) {
            throw new y5.d(e);
        }
        final LatLng latLng = pos.target;
        // The provider name "map" marks this fix as coming from the map camera rather than from a
        // real location provider.
        final Location location = new Location("map");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        // The address is left empty because only the coordinates are known at this point.
        final LocationFix fix = new LocationFix(location, new Address());
        PlacesModel.getInstance().setSearchLocation(fix, true);
    }

}
