package app.listeners;

import app.consent.IntentUtils;
import app.places.Poi;

import android.content.Context;
import android.os.RemoteException;

/**
 * Handles map callbacks for the given context, which is used when opening place details.
 */
public final class MapLoadCallback
        implements w5.a_2.b_2, w5.a_2.c_2, w5.a_2.d {

    public final Context context;

    public MapLoadCallback(final Context context) {
        this.context = context;
    }

    /** Opens the details of the item stored as the marker's tag. */
    @Override
    public void a(final y5.b_2 place) {
        final Object tag;
        try {
            // The tag must be a Poi; any other tag type fails at the cast below with
            // ClassCastException.
            tag = i5.d.W(place.a.zzh());
        } catch (final RemoteException e) {
            // Remote failures are rethrown unchecked, so the callback signature stays free of
            // checked exceptions.
            throw new y5.d(e);
        }
        IntentUtils.openDetails(context, (Poi) tag);
    }

}
