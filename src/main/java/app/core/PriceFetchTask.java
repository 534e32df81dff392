/*
 * Fetches price details for already loaded stations on a background thread, then merges them into
 * those stations on the UI thread. doInBackground queries around the loader's location and parses
 * the reply into a list of location and bundle pairs, or yields null on I/O failure. onPostExecute
 * matches the pairs to eligible stations by distance, returns the list to the loader and notifies
 * listeners.
 */
package app.core;

import app.consent.ReportHelper;
import app.consent.UrlBuilder;
import app.places.Place;
import app.places.PlaceSource;
import app.places.UpdateScope;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.logging.ErrorLogger;
import options.ChoiceOptions;

public final class PriceFetchTask extends AsyncTask
{
    /**
     * Shared by both phases and must be non-empty, since its last entry's distance sets the
     * radius; a last station at 2500 m gives 1.0 + 2.5 = 3.5 km.
     */
    public final ArrayList stations;
    public final DataModel.PlacesLoader request;

    public PriceFetchTask(DataModel.PlacesLoader placesloader, ArrayList arraylist)
    {
        request = placesloader;
        stations = arraylist;
    }

    @Override
    public final Object doInBackground(Object aobj[])
    {
        HttpURLConnection httpurlconnection = null;
        Object obj = null;
        try
        {
            // search radius in km: distance of the farthest station plus one
            URL url = new URL(UrlBuilder.buildTankerkoenigUrl(request.context, request.location.location, 1.0D + (((Place)stations.get(stations.size() - 1)).distance / 1000D)));
            httpurlconnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            // The parsed result is read later as Pair entries of Location and Bundle.
            obj = (new ReportHelper()).parseStations(new BufferedInputStream(httpurlconnection.getInputStream()));
        }
        catch(IOException ioexception)
        {
            // obj stays null here, so onPostExecute still marks sources and notifies but attaches
            // no details.
            ErrorLogger.getInstance().log(ioexception.toString());
            if(httpurlconnection != null)
                ErrorLogger.getInstance().logStream(httpurlconnection.getErrorStream());
        }
        finally
        {
            if(httpurlconnection != null)
                httpurlconnection.disconnect();
        }
        return obj;
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        ArrayList arraylist;
        super.onPostExecute(obj);
        arraylist = (ArrayList)obj;
        UpdateScope updatescope;
        PlaceSource placesource;
        for(Iterator iterator = stations.iterator(); iterator.hasNext();)
        {
            Place place = (Place)iterator.next();
            placesource = place.placeSource;
            Objects.requireNonNull(placesource);
            // Only stations whose stored option, read with default 0 and mapped through
            // ChoiceOptions.values(2), equals 1 are updated.
            if(ChoiceOptions.values(2)[placesource.extras.getInt("eTankerkoenigAPI", 0)] == 1)
            {
                place.placeSource.extras.putInt("eTankerkoenigAPI", 1);
                if(arraylist != null)
                {
                    // attach the details of the first fetched station within 100 m
                    for(Iterator iterator1 = arraylist.iterator(); iterator1.hasNext();)
                    {
                        Pair pair = (Pair)iterator1.next();
                        // Strictly under 100 m: a pair 99 m away wins, one at exactly 100 m does
                        // not.
                        if(place.fix.location.distanceTo((Location)pair.first) < 100.0F)
                        {
                            place.tags = (Bundle)pair.second;
                            break;
                        }
                    }
                }
            }
        }

        // Runs even when the fetch failed, so listeners always get a details-change notification.
        request.updateRanges(stations);
        updatescope = UpdateScope.eDetailsChange;
        DataModel.getInstance().notifyListeners(updatescope);
    }
}
