package geocoding;

import app.places.LocationFix;

/** Told the result of an address search: the location found, or null when none was found or the request failed. */
public interface GeocodingListener {
    /**
     * This is called on the main thread, from GeocodingTask.onPostExecute.
     */
    void onAddressFound(LocationFix location);
}
