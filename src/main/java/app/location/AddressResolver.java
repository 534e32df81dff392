/*
 * Runs one reverse-geocoding request for a location fix off the main thread and turns the answer's
 * address object into an Address. Then, on the main thread, it stores the address on the fix and
 * in the location cache and notifies the model's listeners. Any failure in the request or the
 * parsing is logged and yields null, which makes onPostExecute do nothing, so the fix keeps its
 * old address.
 */
package app.location;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.core.DataModel;
import app.logging.ErrorLogger;
import app.places.Address;
import app.places.LocationFix;
import app.places.UpdateScope;
import de.alratia.bakerylocator.R;
import location.LocationCache;

/**
 * Reverse geocoding: fills a location's address from the geocoding service, caches it and tells
 * the model's listeners that details changed.
 */
public final class AddressResolver extends AsyncTask<Void, Void, Address> {

    public final Context context;
    public final LocationFix fix;
    public final DataModel model;

    public AddressResolver(Context context, LocationFix fix, DataModel model) {
        this.context = context;
        this.fix = fix;
        this.model = model;
    }

    @Override
    public Address doInBackground(Void... voids) {
        try {
            // The coordinates go in as Java's default double text, e.g. lat=52.52&lon=13.405.
            JSONObject answer = new JSONObject(query(context, "reverse?format=json&lat="
                    + fix.location.getLatitude() + "&lon=" + fix.location.getLongitude()));
            return toAddress(answer.optJSONObject("address"));
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e.toString());
            return null;
        }
    }

    /** The geocoding service's answer to a request path, in the device's language. */
    public static String query(Context context, String request) throws IOException {
        // The language parameter is the default locale's language code, e.g. "de", so names come
        // back in the device's language.
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.geocoding_base_url)
                + request + "&accept-language=" + Locale.getDefault().getLanguage()).openConnection();
        try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
            // The whole body is read as UTF-8; the finally block disconnects even when reading
            // throws.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The address of a geocoding answer's "address" object, null without one. */
    public static Address toAddress(JSONObject a) {
        if (a == null)
            return null;
        // The city falls back to town, then to village, then to "", because optString returns its
        // fallback for a missing key; an answer with only a village fills the city with the
        // village name.
        return new Address(a.optString("road"), a.optString("house_number"), a.optString("postcode"),
                a.optString("city", a.optString("town", a.optString("village"))), a.optString("country_code"));
    }

    @Override
    public void onPostExecute(Address address) {
        if (address == null)
            return;
        fix.address = address;
        LocationCache.instance.put(fix.location.getLatitude(), fix.location.getLongitude(), address);
        // Listeners are notified only after the fix and the cache hold the address, so anything
        // they redraw sees the new one.
        model.notifyListeners(UpdateScope.eDetailsChange);
    }
}
