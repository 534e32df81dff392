/*
 * Looks up a typed address on a background thread. It sends a search asking for at most one result
 * through AddressResolver and builds a LocationFix from the returned coordinates and address
 * details. The fix, or null, then goes to the GeocodingListener on the main thread.
 */
package geocoding;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import app.location.AddressResolver;
import app.logging.ErrorLogger;
import app.places.Address;
import app.places.LocationFix;

/** Forward geocoding: the location of a typed address, from the geocoding service. */
public final class GeocodingTask extends AsyncTask<Void, Void, LocationFix> {

    public final Context context;
    public final String address;
    public final GeocodingListener listener;

    public GeocodingTask(Context context, String address, GeocodingListener listener) {
        this.context = context;
        this.address = address;
        this.listener = listener;
    }

    @Override
    public LocationFix doInBackground(Void... voids) {
        try {
            // Uri.encode escapes spaces and reserved characters, so the whole address stays one q
            // parameter.
            JSONArray answer = new JSONArray(AddressResolver.query(context,
                    "search?format=json&addressdetails=1&limit=1&q=" + Uri.encode(address)));
            // An empty array means no match, and the listener then gets null.
            if (answer.length() == 0)
                return null;
            JSONObject first = answer.getJSONObject(0);
            Location location = new Location("geocoding");
            location.setLatitude(first.getDouble("lat"));
            location.setLongitude(first.getDouble("lon"));
            // The fix is stamped with the time of the lookup, since the service returns no
            // measurement time.
            location.setTime(System.currentTimeMillis());
            // When the result has no usable address object, an empty Address is used, so the
            // LocationFix always carries one.
            Address found = AddressResolver.toAddress(first.optJSONObject("address"));
            return new LocationFix(location, found != null ? found : new Address());
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e.toString());
            // Network errors, JSON errors and missing fields are all logged and end as null, the
            // same result as no match.
            return null;
        }
    }

    @Override
    public void onPostExecute(LocationFix location) {
        listener.onAddressFound(location);
    }
}
