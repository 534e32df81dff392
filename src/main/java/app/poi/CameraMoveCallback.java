/*
 * Moves a map's camera, without animation, to the location of the place held in the fragment's
 * clickedPoi once the map is ready.
 */
package app.poi;



import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;


import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class CameraMoveCallback implements OnMapReadyCallback {

    public final PoiListFragment fragment;

    public CameraMoveCallback(@NonNull final PoiListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(@NonNull final GoogleMap googleMap) {
        // Read when the map arrives, not at construction, so clickedPoi and its fix must be set by
        // then.
        final LatLng clickedLatLng = fragment.clickedPoi.fix.toLatLng();

        googleMap.moveCamera(CameraUpdateFactory.newLatLng(clickedLatLng));
    }



}
