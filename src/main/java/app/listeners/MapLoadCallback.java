package app.listeners;

import app.consent.IntentUtils;
import app.places.Place;

import android.content.Context;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Handles map callbacks for the given context, which is used when opening place details.
 */
public final class MapLoadCallback
        implements GoogleMap.OnInfoWindowClickListener {

    public final Context context;

    public MapLoadCallback(final Context context) {
        this.context = context;
    }

    /** Opens the details of the item stored as the marker's tag. */
    @Override
    public void onInfoWindowClick(final Marker place) {
        // The tag must be a Place; any other tag type fails at the cast below with
        // ClassCastException.
        final Object tag = place.getTag();
        IntentUtils.showDetails(context, (Place) tag);
    }

}
