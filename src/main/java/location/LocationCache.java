/*
 * Keeps, for the whole process, a map from a coordinate rounded to five decimals to its Address.
 * get and put are synchronized, so background lookups and the UI can share one instance.
 */
package location;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

import app.places.Address;

/** Addresses already resolved for a coordinate (rounded to about a metre), for this process. */
public final class LocationCache {

    public static LocationCache instance;

    public final Context context;
    public final HashMap<String, Address> addresses = new HashMap<>();

    public LocationCache(Context context) {
        this.context = context;
    }

    public static String key(double latitude, double longitude) {
        // For example, 52.520008, 13.404954 gives "52.52001,13.40495". Locale.ROOT keeps a dot as
        // the separator in every locale, so the same point always gives the same key.
        return String.format(Locale.ROOT, "%.5f,%.5f", latitude, longitude);
    }

    public synchronized Address get(double latitude, double longitude) {
        return addresses.get(key(latitude, longitude));
    }

    public synchronized void put(double latitude, double longitude, Address address) {
        // A later put whose coordinates round to the same key replaces the earlier address.
        addresses.put(key(latitude, longitude), new Address(address));
    }
}
