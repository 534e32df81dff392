// Stand-in for the Google Maps SDK (Google Play services renders maps; it is absent here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(current -> new CameraPosition(target, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(current -> new CameraPosition(target, zoom));
    }

    /** Centres the bounds and picks the largest Web-Mercator zoom at which they fit in width x height less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(current -> {
            // Bounds across the antimeridian give a negative span, clamped so latitude alone sets
            // the zoom, unlike the real SDK.
            double lonSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
            double ySpan = Math.max(mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude), 1e-9);
            double usableWidth = Math.max(width - 2 * padding, 1), usableHeight = Math.max(height - 2 * padding, 1);
            // At zoom z the world is 256 * 2^z pixels wide.
            double zoomX = Math.log(usableWidth * 360 / lonSpan / 256) / Math.log(2);
            double zoomY = Math.log(usableHeight / ySpan / 256) / Math.log(2);
            float zoom = (float) Math.max(0, Math.min(21, Math.min(zoomX, zoomY)));
            return new CameraPosition(bounds.getCenter(), zoom);
        });
    }

    /** y in [0, 1] from north to south. */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
