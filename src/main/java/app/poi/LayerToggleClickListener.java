/*
 * Switches a BaseMapFragment between the normal and the hybrid map type when its layer button is
 * clicked, and stores the choice per map kind. Clicks are ignored while the fragment's map is not
 * yet ready.
 */
package app.poi;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;

import de.alratia.bakerylocator.R;

import app.util.AppSettingsUtils;

public final class LayerToggleClickListener implements View.OnClickListener {
    public final BaseMapFragment mapFragment;

    public LayerToggleClickListener(@NonNull final BaseMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(final View view) {

        if (null != mapFragment.googleMap) {
            boolean satelliteEnabled = AppSettingsUtils.isSatelliteEnabled(mapFragment.getContext(), mapFragment.getMapKind());
            // The stored setting, not the map's current type, decides the direction. After each
            // switch the icon shows the layer the next click will choose.
            if (satelliteEnabled) {
                mapFragment.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapFragment.layerFab.setImageResource(R.drawable.ic_fab_satellite);
                AppSettingsUtils.setSatelliteEnabled(mapFragment.getContext(), mapFragment.getMapKind(), false);
            }
            else {
                // Hybrid shows satellite imagery with labels. For example, a click while the
                // setting is false sets this type, the map icon and a stored true.
                mapFragment.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                mapFragment.layerFab.setImageResource(R.drawable.ic_fab_map);
                AppSettingsUtils.setSatelliteEnabled(mapFragment.getContext(), mapFragment.getMapKind(), true);
            }
        }
    }
}
