// Stand-in for the Google Maps SDK (Google Play services renders maps; it is absent here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera change, applied to the camera it finds. */
public final class CameraUpdate {
    public interface Change {
        CameraPosition apply(CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
