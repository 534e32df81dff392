package app.consent;

import android.location.Location;

import tiles.Tile;

public final class TileUtils {
    /**
     * The street-level images are fetched as vector tiles at this zoom level.
     */
    public static final int ZOOM = 14;

    /**
     * The Web-Mercator tile at zoom 14 that holds the location.
     */
    public static Tile tileFor(Location location) {
        // 2^14 = 16384 tiles per axis.
        final double n = 1 << ZOOM;
        final double latRad = Math.toRadians(location.getLatitude());
        // Longitude 0 gives x = 8192; -180 gives 0.
        final int x = (int) Math.floor((location.getLongitude() + 180.0) / 360.0 * n);
        // y grows southward from the top row; the equator gives y = 8192.
        final int y = (int) Math.floor((1.0 - Math.log(Math.tan(latRad) + 1.0 / Math.cos(latRad)) / Math.PI) / 2.0 * n);
        return new Tile(ZOOM, x, y);
    }
}
