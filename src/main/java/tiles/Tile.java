package tiles;

/**
 * A Web-Mercator map tile: its zoom level and its column and row at that zoom.
 */
public final class Tile {
    /**
     * At zoom z, x and y run from 0 to 2^z − 1.
     */
    public final int zoom;
    public final int x;
    public final int y;

    public Tile(int zoom, int x, int y) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
    }
}
