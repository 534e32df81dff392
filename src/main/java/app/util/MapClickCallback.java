package app.util;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/** A tap on a marker of the main map: the map shows the marker's info window, whose tap opens the details. */
public final class MapClickCallback implements GoogleMap.OnMarkerClickListener {
    public final Context context;

    public MapClickCallback(Context context) {
        this.context = context;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default behaviour: it centres on the marker and opens
        // its info window.
        return false;
    }
}
