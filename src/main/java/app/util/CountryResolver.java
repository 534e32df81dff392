package app.util;

import com.google.android.gms.maps.model.LatLng;

/** The country of a coordinate, from rough bounding boxes; "" where none matches. */
public final class CountryResolver {

    /** code, south, west, north, east; the first box that holds the point wins. */
    public static final Object[][] BOXES = {
            { "ch", 45.8, 5.9, 47.8, 10.5 },
            { "at", 46.4, 9.5, 49.0, 17.2 },
            { "de", 47.3, 5.9, 55.1, 15.0 },
            { "nl", 50.7, 3.3, 53.6, 7.2 },
            { "be", 49.5, 2.5, 51.5, 6.4 },
            { "fr", 41.3, -5.1, 51.1, 9.6 },
            { "es", 36.0, -9.4, 43.8, 3.3 },
            { "it", 36.6, 6.6, 47.1, 18.5 },
            { "gb", 49.9, -8.2, 58.7, 1.8 },
            { "pl", 49.0, 14.1, 54.8, 24.2 },
            { "us", 24.5, -124.8, 49.4, -66.9 },
    };

    /**
     * Order matters where boxes overlap: 47.5, 8.0 lies in both the ch and de boxes and gives
     * "ch".
     */
    public static String getCountryCode(LatLng position) {
        for (Object[] box : BOXES) {
            // Bounds are inclusive, and each box needs west ≤ east to match anything.
            if (position.latitude >= (double) box[1] && position.longitude >= (double) box[2]
                    && position.latitude <= (double) box[3] && position.longitude <= (double) box[4])
                return (String) box[0];
        }
        return "";
    }
}
