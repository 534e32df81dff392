package geocoding;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import app.location.AddressResolver;
import app.logging.ErrorLogger;
import app.places.Address;
import app.places.LocationFix;
import de.alratia.bakerylocator.R;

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
        HttpURLConnection connection = null;
        try {
            URL url = new URL(context.getString(R.string.geocoding_base_url) + "search?format=json&addressdetails=1&limit=1&q="
                    + Uri.encode(address) + "&accept-language=" + Locale.getDefault().getLanguage());
            connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONArray answer = new JSONArray(AddressResolver.readAll(in));
                if (answer.length() == 0)
                    return null;
                JSONObject first = answer.getJSONObject(0);
                Location location = new Location("geocoding");
                location.setLatitude(first.getDouble("lat"));
                location.setLongitude(first.getDouble("lon"));
                location.setTime(System.currentTimeMillis());
                Address found = AddressResolver.toAddress(first.optJSONObject("address"));
                return new LocationFix(location, found != null ? found : new Address());
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e.toString());
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    public void onPostExecute(LocationFix location) {
        listener.onAddressFound(location);
    }
}
