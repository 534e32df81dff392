package app.core;

import app.consent.UrlBuilder;
import app.media.KeywordPlaceParser;
import app.places.Address;
import app.places.LocationFix;
import app.places.LocationSource;
import app.places.Place;
import app.places.PlaceSource;
import app.places.SearchSession;
import app.places.SearchState;
import app.places.SourcedId;
import app.places.UpdateScope;
import app.poi.parse.OsmParser;
import app.poi.parse.ParserCallback;
import app.poi.parse.WikipediaParser;
import app.billing.BillingManager;
import app.db.update.PoiDbAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.maps.LocationSource.OnLocationChangedListener;

import de.alratia.bakerylocator.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import app.location.AddressResolver;
import app.location.LocationTracker;
import app.util.AppSettingsUtils;
import app.util.BuildFlavor;
import app.util.CountryResolver;
import options.ChoiceOptions;
import app.logging.ErrorLogger;

/**
 * Central location and POI data container of the application.
 *
 * It keeps the state of the user location and of the search location, computes the
 * azimuth from the device sensors and loads the POIs in background tasks (PlacesLoader).
 */
public final class
DataModel implements SensorEventListener, LocationTracker, com.google.android.gms.maps.LocationSource
{
  /** Static singleton reference to the DataModel instance. */
  @SuppressLint("StaticFieldLeak")
  public static DataModel sInstance;

  /** Application context reference. */
  public final Context context;

  /** System SensorManager instance used to acquire orientation and acceleration sensors. */
  public final SensorManager sensorManager;

  /** Session tracking the device's live location results and parameters. */
  public final SearchSession userLocationState;

  /** Session tracking custom searches results and parameters. */
  public final SearchSession searchLocationState;

  /** Flag indicating if the magnetometer and accelerometer sensors are registered. */
  public boolean sensorsRegistered;
  public boolean locationPermissionDenied;

  /** Additional flag, only ever initialised to false. */
  public boolean reservedFlag;

  /** Raw accelerometer values captured during onSensorChanged. */
  public float[] accelerometerValues;

  /** Raw magnetometer values captured during onSensorChanged. */
  public float[] magnetometerValues;

  /** Array storing the 3x3 rotation matrix calculated from sensor values. */
  public final float[] rotationMatrix = new float[9];

  /** Array storing the 3x3 inclination matrix calculated from sensor values. */
  public final float[] inclinationMatrix = new float[9];

  /** Array storing orientation angles in radians (azimuth, pitch, and roll). */
  public final float[] orientationAngles = new float[3];

  /** Reference to the currently running user-location data loader. */
  public PlacesLoader userLoader = null;

  /** Reference to the currently running custom-search data loader. */
  public PlacesLoader searchLoader = null;

  /** List of UI-bound observers receiving geographic data and location event updates. */
  public final ArrayList<PlacesListener> listeners = new ArrayList<>();

  /** Listener that receives the location updates of the active location source. */
  public OnLocationChangedListener locationCallback = null;

  /** The active location source together with a counter of its changes. */
  public final SourcedId sourceState;

  /** Minimum and maximum of every numeric POI tag over the current results. */
  public final HashMap<String, Pair<Double, Double>> rangeByKey;

  /**
   * Constructs a DataModel setting up default tracking structures.
   *
   * @param context Application context.
   */
  public
  DataModel(Context context)
  {
    this.context = context;

    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    userLocationState = new SearchSession(LocationSource.eUserLocation);
    searchLocationState = new SearchSession(LocationSource.eSearchLocation);
    sensorsRegistered = false;
    reservedFlag = false;
    sourceState = new SourcedId(0, LocationSource.eUserLocation);
    rangeByKey = new HashMap<>();
  }

  /**
   * Retrieves the shared singleton instance of the DataModel.
   *
   * @return The active DataModel instance.
   */
  public static DataModel
  getInstance()
  {
    if ( sInstance == null )
      throw new IllegalArgumentException("DataModel.initInstance() must be called before DataModel.getInstance()");

    return sInstance;
  }

  /**
   * Asynchronous task responsible for querying POI database/endpoints based on current POI state.
   */
  @SuppressLint("StaticFieldLeak")
  public abstract
  class PlacesLoader extends AsyncTask<Void, SearchState, ArrayList<Place>> implements ParserCallback
  {
    /** Application context. */
    public final Context context;

    /** Current location where loading is queried. */
    public LocationFix location;

    /** Flag indicating whether this loader belongs to the active location source. */
    public boolean isUserLocation;

    /**
     * Retrieves the corresponding session (user or search) associated with this loader.
     *
     * @return The target session.
     */
    public abstract SearchSession getState();

    /**
     * Constructs a PlacesLoader with context reference.
     *
     * @param context Application context.
     */
    public
    PlacesLoader(Context context)
    {
      this.context = context;
    }

    /**
     * Fetches nearby POIs from the OpenStreetMap server with the given index.
     *
     * @param serverIndex Index of the server being requested.
     * @return A list of parsed Place objects, or null if loading fails.
     */
    public final ArrayList<Place>
    fetchFromServer(int serverIndex)
    {
      HttpURLConnection urlConnection = null;
      try
      {
        URL url = new URL(UrlBuilder.buildOverpassQuery(context, location.location, serverIndex));
        urlConnection = (HttpURLConnection) url.openConnection();
        if ( serverIndex == 1 )
        {
          urlConnection.setConnectTimeout(10000);
          urlConnection.setReadTimeout(15000);
        }

        OsmParser parser = new OsmParser(context, location, this);
        InputStream in = new BufferedInputStream(urlConnection.getInputStream());

        return parser.parse(in);
      }
      catch ( IOException e )
      {
        // Log the error and the server's error response.
        ErrorLogger.getInstance().log(e.toString());
        if ( urlConnection != null )
          ErrorLogger.getInstance().logStream(urlConnection.getErrorStream());
        return null;
      }
      finally
      {
        if ( urlConnection != null )
          urlConnection.disconnect();
      }
    }

    /**
     * Fetches Wikipedia POIs for the specified language code.
     *
     * @param langCode Language or country code.
     * @return List of parsed Wikipedia places, or null if request fails.
     */
    public final ArrayList<Place>
    fetchByLanguage(String langCode)
    {
      HttpURLConnection urlConnection = null;
      try
      {
        URL url = new URL(UrlBuilder.buildWikipediaUrl(context, location.location, langCode));
        urlConnection = (HttpURLConnection) url.openConnection();

        WikipediaParser parser = new WikipediaParser(context, location, langCode, this);
        InputStream in = new BufferedInputStream(urlConnection.getInputStream());

        return parser.parse(in);
      }
      catch ( IOException e )
      {
        // Log the error and the server's error response.
        ErrorLogger.getInstance().log(e.toString());
        if ( urlConnection != null )
          ErrorLogger.getInstance().logStream(urlConnection.getErrorStream());
        return null;
      }
      finally
      {
        if ( urlConnection != null )
          urlConnection.disconnect();
      }
    }

    /**
     * Sorts the previous results by distance, filters them by the user's category settings
     * and limits their number.
     *
     * @return The filtered and sorted list of places.
     */
    public final ArrayList<Place>
    sortAndFilter()
    {
      SearchSession state = getState();
      // This aliases the session list, so the sort below reorders previousResults itself.
      ArrayList<Place> modifiedPlaces = state.previousResults;
      Collections.sort(modifiedPlaces);

      if ( BuildFlavor.filtersCategories(context) )
      {
        // Check which types we might still want to display.
        boolean[] settings = AppSettingsUtils.getCategoryFilter(context);
        // These indexes must match the order of the array from getCategoryFilter. Labels without a
        // case are dropped.
        final int ATM = 0, ATTRACTION = 1, BAKERY = 2, CAMPING = 3, CHURCH = 4, FF = 5,
            FUEL = 6, HISTORY = 7, HOTEL = 8, PARKING = 9, PHARMACY = 10,
            PLAYGROUND = 11, RESTAURANT = 12, SHOP = 13, TOILET = 14;

        ArrayList<Place> filteredPlaces = new ArrayList<>();
        for ( Place fix : modifiedPlaces )
        {
          switch ( fix.placeSource.label )
          {
            case "atm": {
              if ( settings[ATM] )
                filteredPlaces.add(fix);
            } break;
            case "attraction": {
              if ( settings[ATTRACTION] )
                filteredPlaces.add(fix);
            } break;
            case "bakery": {
              if ( settings[BAKERY] )
                filteredPlaces.add(fix);
            } break;
            case "camping": {
              if ( settings[CAMPING] )
                filteredPlaces.add(fix);
            } break;
            case "church": {
              if ( settings[CHURCH] )
                filteredPlaces.add(fix);
            } break;
            case "ff": {
              if ( settings[FF] )
                filteredPlaces.add(fix);
            } break;
            case "fuel": {
              if ( settings[FUEL] )
                filteredPlaces.add(fix);
            } break;
            case "history": {
              if ( settings[HISTORY] )
                filteredPlaces.add(fix);
            } break;
            case "hotel": {
              if ( settings[HOTEL] )
                filteredPlaces.add(fix);
            } break;
            case "parking": {
              if ( settings[PARKING] )
                filteredPlaces.add(fix);
            } break;
            case "pharmacy": {
              if ( settings[PHARMACY] )
                filteredPlaces.add(fix);
            } break;
            case "playground": {
              if ( settings[PLAYGROUND] )
                filteredPlaces.add(fix);
            } break;
            case "restaurant": {
              if ( settings[RESTAURANT] )
                filteredPlaces.add(fix);
            } break;
            case "shop": {
              if ( settings[SHOP] )
                filteredPlaces.add(fix);
            } break;
            case "toilet": {
              if ( settings[TOILET] )
                filteredPlaces.add(fix);
            } break;
          }
        }
        // Copied out of the subList so the returned list does not depend on the source list.
        return new ArrayList<>(filteredPlaces.subList(0, Math.min(filteredPlaces.size(), AppSettingsUtils.getMaxPlaceCount(context))));
      }
      else
      {
        return new ArrayList<>(modifiedPlaces.subList(0, Math.min(modifiedPlaces.size(), AppSettingsUtils.getMaxPlaceCount(context))));
      }
    }

    /**
     * Loads the POIs either from the local database or from the online services and limits the results.
     */
    @Override
    @SuppressLint("NewApi")
    public final ArrayList<Place>
    doInBackground(Void... params)
    {
      if ( BuildFlavor.usesLocalDatabase(context) )
      {
        PoiDbAdapter adapter = PoiDbAdapter.getInstance();

        // Search all POIs with a very naive check for results within 50km.
        // 50/111 = 0.45045045045045046
        final double LATITUDE_DEGREE_KM = 111.0f;
        // Half-width of the longitude window for a 50 km box: one longitude degree spans 111 km
        // times cos(latitude), so at latitude 60 the window is 50 / 55.5, about 0.9 degrees, and
        // it widens toward the poles.
        double lonDegreeDistance = 50.0f / (LATITUDE_DEGREE_KM * Math.cos(Math.toRadians(location.location.getLatitude())));
        // The query filters a rectangle, not a circle, so corners reach about 70 km. The bounds
        // are passed as strings built by concatenating the doubles.
        Cursor cursor =
            adapter.database.query(true, "pois", new String[] {
                                       "name", "street",
                                       "city", "postalCode",
                                       "info", "lat",
                                       "lon"
                                   },
                                   "lat > ? AND lat < ? AND lon > ? AND lon < ?",
                                   new String[] { "" + (location.location.getLatitude() - (50 / LATITUDE_DEGREE_KM)),
                                                  "" + (location.location.getLatitude() + (50 / LATITUDE_DEGREE_KM)),
                                                  "" + (location.location.getLongitude() - lonDegreeDistance),
                                                  "" + (location.location.getLongitude() + lonDegreeDistance) },
                                   null, null, null, null);

        // The TreeSet orders places by their natural order and drops entries that compare equal,
        // so two rows with the same ordering key become one place.
        TreeSet<Place> newPlaces = new TreeSet<>();

        if ( cursor != null )
        {
          // When the box holds no rows, moveToFirst leaves the cursor after the last row and the
          // loop body never runs.
          cursor.moveToFirst();
          while ( !cursor.isAfterLast() )
          {
            String storeName = cursor.getString(0);
            String storeStreet = cursor.getString(1);
            String storeCity = cursor.getString(2);
            String storePostal = cursor.getString(3);
            String storeInfo = cursor.getString(4);
            double latitude = cursor.getDouble(5);
            double longitude = cursor.getDouble(6);

            // This local shadows the loader's location field, so the search origin below has to be
            // reached through this.location.
            Location location = new Location("db");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            Address address = new Address(storeStreet, "", storePostal, storeCity, "de");
            LocationFix fix = new LocationFix(location, address);

            double distance = this.location.location.distanceTo(location);
            float azimuth = this.location.location.bearingTo(fix.location);
            Bundle extras = new Bundle();
            PlaceSource source =
                new PlaceSource(5, "", "default", extras);
            newPlaces.add(new Place(storeName, fix, distance, azimuth, storeInfo, "", "", 1, new Bundle(), source));
            cursor.moveToNext();
          }
          cursor.close();
        }

        // Stops at the place whose zero-based position equals the maximum count; headSet returns
        // every place before it, which is exactly the first max-count places.
        int count = 0;
        for ( Place place : newPlaces )
        {
          if ( count >= AppSettingsUtils.getMaxPlaceCount(adapter.context) )
            return new ArrayList<>(newPlaces.headSet(place));
          ++count;
        }
        return new ArrayList<>(newPlaces);
      }
      else
      {
        // Update distance and bearing of the previous results, so they can be sorted by distance
        // and cut down to the maximum place count.
        for ( Place place : getState().previousResults )
        {
          place.distance = location.location.distanceTo(place.fix.location);
          place.bearing = location.location.bearingTo(place.fix.location);
        }

        ArrayList<Place> sortedPlaces = sortAndFilter();

        // Fetch again if there was no search yet, or if the last search lies more than 5km away and
        // no remaining place lies within the maximum search radius.
        boolean fetchPlaces = getState().searchFix == null;
        // With a previous search, a fetch is needed only when the device has moved more than 5000
        // m from it and either nothing is left to show or the offset plus the farthest kept place
        // exceeds the maximum search radius. Example: 6000 m moved plus a 3000 m farthest place
        // against a 5000 m radius triggers a fetch.
        if ( getState().searchFix != null )
          fetchPlaces = getState().searchFix.location.distanceTo(location.location) > 5000 &&
              (sortedPlaces.isEmpty() || getState().searchFix.location.distanceTo(location.location) + sortedPlaces.get(sortedPlaces.size() - 1).distance > Integer.parseInt(context.getResources().getString(R.string.osm_max_search_radius)));

        // Only call the online services when the limit has been reached.
        if ( fetchPlaces )
        {
          // publishProgress runs onProgressUpdate on the UI thread; UserLoader uses eStarted to
          // clear results that lie too far away.
          publishProgress(SearchState.eStarted);

          ArrayList<Place> tempPlaces;
          if ( BuildFlavor.usesWikipedia(context) )
          {
            // Wikipedia is queried first in the device language, then in the country's code when
            // that code differs.
            String locale = Locale.getDefault().getLanguage();
            ArrayList<Place> localRegionalPlaces = null;
            if ( !locale.isEmpty() )
              localRegionalPlaces = fetchByLanguage(locale);

            String countryCode = CountryResolver.getCountryCode(location.toLatLng());
            ArrayList<Place> countryRegionalPlaces = null;
            // When the country code equals the device language, the second request is skipped, so
            // the same list is not fetched twice.
            if ( !countryCode.isEmpty() && !countryCode.equals(locale) )
              countryRegionalPlaces = fetchByLanguage(countryCode);

            // If only the locale fetch succeeds it is used as it is; if both succeed, the country
            // list is merged into it.
            ArrayList<Place> places = localRegionalPlaces;
            if ( localRegionalPlaces != null && countryRegionalPlaces != null )
            {
              mergeResults(localRegionalPlaces, countryRegionalPlaces);
              places = localRegionalPlaces;
            }
            else if ( localRegionalPlaces == null && countryRegionalPlaces != null )
            {
              places = countryRegionalPlaces;
            }

            // English is the last fallback, tried only when neither earlier request returned a
            // list and neither code was already "en".
            if ( places == null && !locale.equalsIgnoreCase("en") && !countryCode.equalsIgnoreCase("en") )
              places = fetchByLanguage("en");

            tempPlaces = places;
          }
          else
          {
            ArrayList<Place> osmPlaces = null;
            ArrayList<Place> googlePlaces = null;

            // Try up to three servers one after another.
            osmPlaces = fetchFromServer(1);
            if ( osmPlaces == null )
            {
              publishProgress(SearchState.eSwitchedServer);
              osmPlaces = fetchFromServer(2);
            }
            if ( osmPlaces == null )
            {
              publishProgress(SearchState.eSwitchedServer);
              osmPlaces = fetchFromServer(3);
            }

            tempPlaces = osmPlaces;
            // Keyword places are requested only at feature level 2 and only when the keyword types
            // resource is not empty. A failed request leaves googlePlaces null, and the OSM result
            // still stands.
            if ( BillingManager.getInstance().getFeatureLevel() == 2 &&
                !context.getString(R.string.places_keyword_types_default).isEmpty() )
            {
              // Fetch the keyword based places after the OpenStreetMap results, if the feature is unlocked.
              HttpURLConnection urlConnection = null;
              try
              {
                URL url = new URL(UrlBuilder.buildPlacesUrl(context, location.location));

                urlConnection = (HttpURLConnection) url.openConnection();

                KeywordPlaceParser parser = new KeywordPlaceParser(context, location, this);
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                googlePlaces = parser.parse(in);
              }
              catch ( IOException e )
              {
                // Log the error and the server's error response.
                ErrorLogger.getInstance().log(e.toString());
                if ( urlConnection != null )
                  ErrorLogger.getInstance().logStream(urlConnection.getErrorStream());
              }
              finally
              {
                if ( urlConnection != null )
                  urlConnection.disconnect();
              }
            }
            if ( osmPlaces != null && googlePlaces != null )
            {
              mergeResults(osmPlaces, googlePlaces);
              tempPlaces = osmPlaces;
            }
            else if ( osmPlaces == null && googlePlaces != null )
            {
              tempPlaces = googlePlaces;
            }
          }

          // A failed fetch returns null and leaves searchFix and previousResults unchanged, so the
          // next run tries to fetch again.
          if ( tempPlaces != null )
          {
            // searchFix records where the fetch took place; the 5000 m check above measures from
            // it.
            getState().searchFix = location;
            getState().previousResults = tempPlaces;
            return sortAndFilter();
          }
          return null;
        }
        return sortedPlaces;
      }
    }

    /**
     * Appends the second list to the first, dropping every entry of the second that lies within 50
     * m of any entry of the first. The second list is changed in place.
     */
    public final void
    mergeResults(ArrayList<Place> osmPlaces, ArrayList<Place> googlePlaces)
    {
      Iterator<Place> plIt = googlePlaces.iterator();
      while ( plIt.hasNext() )
      {
        Place place = plIt.next();
        for ( Place osPlace : osmPlaces )
        {
          // The 50 m threshold treats two entries that close together as the same place.
          if ( place.fix.location.distanceTo(osPlace.fix.location) < 50 )
          {
            // Removal through the iterator lets googlePlaces be changed while it is walked,
            // without ConcurrentModificationException.
            plIt.remove();
            break;
          }
        }
      }
      osmPlaces.addAll(googlePlaces);
    }

    /**
     * Applies the fetched result list to local storage, completes addresses,
     * computes value ranges of POIs, and triggers secondary tasks (e.g., price loading).
     *
     * @param result Fetched Place array.
     */
    public void
    applyResults(ArrayList<Place> result)
    {
      // Called from each subclass's onPostExecute. The status is then set to 2 for results, 3 for
      // an empty result and 4 for a failed load.
      super.onPostExecute(result);
      getState().previousStatus = getState().status;

      if ( result != null )
      {
        getState().results = result;
        // Ranges are rebuilt for every new result, so stale bounds from an earlier search never
        // remain.
        rangeByKey.clear();
        if ( !result.isEmpty() )
        {
          updateRanges(result);

          // Take missing addresses from the cache or resolve them in the background.
          for ( Place place : result )
          {
            LocationFix fix = place.fix;
            if ( !fix.address.isIncomplete() )
              continue;
            // A cached address is applied at once. Otherwise an AddressResolver fills it in later,
            // and each incomplete place may start its own task.
            if ( AppSettingsUtils.hasCachedAddress(context, fix.location.getLatitude(), fix.location.getLongitude()) )
            {
              Address a = AppSettingsUtils.getCachedAddress(context, fix.location.getLatitude(), fix.location.getLongitude());
              fix.address = a;
            }

            else
              new AddressResolver(context, place.fix, DataModel.this).execute();
          }

          // Prices are requested only in a package whose name contains "fuellocator". The location
          // must be in Germany, or have an empty country and lie in a rough box of latitude 47 to
          // 55 and longitude 5 to 15.
          if ( (context.getPackageName().contains("fuellocator")) &&
              (location.address.country.equalsIgnoreCase("de") ||
                  (location.address.country.equalsIgnoreCase("") &&
                      location.toLatLng().latitude > 47.0 && location.toLatLng().latitude < 55.0 &&
                      location.toLatLng().longitude > 5.0 && location.toLatLng().longitude < 15.0)) )
          {
            for ( Place place : result )
            {
              // One PriceFetchTask covers the whole result list. It starts for the first place
              // whose option maps to 1, and the loop ends there.
              if ( ChoiceOptions.values(2)[place.placeSource.extras.getInt("eTankerkoenigAPI", 0)] == 1 )
              {
                new PriceFetchTask(this, result).execute();
                break;
              }
            }
          }

          getState().status = 2;
        }
        else
        {
          getState().status = 3;
        }
      }
      else
      {
        getState().status = 4;
      }

      if ( isUserLocation )
      {
        for ( PlacesListener l : listeners )
          l.onLocationTypeChanged(getState().source);
      }
    }

    /**
     * Updates the numeric bounds (ranges) for each numeric POI tag encountered.
     *
     * @param result List of parsed POIs.
     */
    public final void
    updateRanges(ArrayList<Place> result)
    {
      for ( Place place : result )
      {
        for ( String key : place.tags.keySet() )
        {
          // Every tag is read as a double, so the ranges assume numeric tags.
          double value = place.tags.getDouble(key);
          Pair<Double, Double> range = null;
          if ( rangeByKey.containsKey(key) )
            range = rangeByKey.get(key);
          else
            range = new Pair<>(value, value);
          // The first value of a key forms a range from that value to itself. Later values widen
          // it with min and max.
          rangeByKey.put(key, new Pair<>(Math.min(range.first, value), Math.max(range.second, value)));
        }
      }
    }

    @Override
    public void
    onProgressUpdate(SearchState... values)
    {
      super.onProgressUpdate(values);

      if ( isUserLocation )
      {
        for ( PlacesListener l : listeners )
          l.onLoadStatusChanged(values[0]);
      }
    }

    @Override
    public final void
    onPreExecute()
    {
      super.onPreExecute();
      location = getState().lastLocation;
      // Captured on the UI thread at start. Listeners get progress and source events only when the
      // loader's source was active then, even if the source changes later.
      isUserLocation = getState().source == DataModel.getInstance().sourceState.source;
    }

    public final void
    publishRunning()
    {
      publishProgress(SearchState.eRunning);
    }
  }

  /**
   * Updates the azimuth from the accelerometer and magnetometer readings and informs the listeners.
   */
  @Override
  public final void
  onSensorChanged(SensorEvent event)
  {
    if ( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER )
      accelerometerValues = event.values.clone();
    if ( event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD )
      magnetometerValues = event.values.clone();
    // Both sensors must have reported at least once. getRotationMatrix returns false in free fall,
    // for example, and the azimuth is then left unchanged.
    if ( accelerometerValues != null && magnetometerValues != null &&
        SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                                        accelerometerValues, magnetometerValues) )
    {
      // "orientationAngles" now has up-to-date information
      SensorManager.getOrientation(rotationMatrix, orientationAngles);

      // The azimuth is in radians, from -pi to pi, with 0 at magnetic north.
      float azimuth = orientationAngles[0];
      for ( PlacesListener l : listeners )
        l.onAzimuthChanged(azimuth);
    }
  }

  /**
   * Acknowledges sensor accuracy changes.
   *
   * @param sensor The sensor whose accuracy changed.
   * @param accuracy The new accuracy.
   */
  @Override
  public final void
  onAccuracyChanged(Sensor sensor, int accuracy)
  {

  }

  /**
   * Switches the active location source and notifies the listeners.
   *
   * @param source Location origin.
   */
  public final void
  setSourceType(LocationSource source)
  {
    sourceState.source = source;
    // The index counts source switches, so holders of an older index can tell that the source has
    // changed.
    ++sourceState.index;
    sendLocationUpdate(source, getActiveLocation());
    notifyListeners(UpdateScope.eFullChange);
  }

  /**
   * Starts loading the POIs for the given location source.
   */
  public final void
  startLoading(LocationSource source)
  {
    if ( source == LocationSource.eUserLocation )
    {
      // A user load that is still running is kept. Its onPostExecute starts another load if a
      // better location has arrived meanwhile.
      if ( userLoader == null )
      {
        userLoader = new UserLoader(context);
        userLoader.execute();
      }
    }
    else
    {
      // A new search always replaces a running one. The cancelled task's onPostExecute is not
      // called, so searchLoader is set to the new task here.
      if ( searchLoader != null )
        searchLoader.cancel(true);
      searchLoader = new SearchLoader(context);
      searchLoader.execute();
    }
  }

  /**
   * Registers accelerometer and magnetometer listeners to retrieve device orientation readings.
   */
  @Override
  public final void
  registerSensors()
  {
    if ( BuildFlavor.disablesSensors(context) )
    {
      sensorsRegistered = false;
      return;
    }

    // The flag is true only when both sensors registered; if magnetometer registration fails, the
    // accelerometer is never registered.
    sensorsRegistered = sensorManager.registerListener(this,
                                              sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                                              SensorManager.SENSOR_DELAY_UI) &&
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                       SensorManager.SENSOR_DELAY_UI);
  }

  /**
   * Supplies the map with the location of the active location source.
   */
  @Override
  public final void
  activate(OnLocationChangedListener locationCallback)
  {
    this.locationCallback = locationCallback;
    sendLocationUpdate(sourceState.source, getActiveLocation());
  }

  @Override
  public final void
  deactivate()
  {
    locationCallback = null;
  }

  public final void
  sendLocationUpdate(LocationSource source, LocationFix fix)
  {
    // Only the active source's location reaches the map, and null fixes are skipped.
    if ( locationCallback != null && sourceState.source == source && fix != null )
      locationCallback.onLocationChanged(fix.location);
  }

  @Override
  public final void
  setUserLocation(LocationFix location)
  {
    // A full change is sent only for the first fix; later fixes update the map and reload without
    // it.
    boolean firstLocation = userLocationState.lastLocation == null;
    userLocationState.lastLocation = location;
    new AddressResolver(context, location, this).execute();
    if ( firstLocation )
      notifyListeners(UpdateScope.eFullChange);

    sendLocationUpdate(LocationSource.eUserLocation, location);
    // startLoading does nothing while a user load runs, so rapid fixes do not stack up tasks.
    startLoading(LocationSource.eUserLocation);
  }

  @Override
  public final void
  onUserLocationUpdate(LocationFix location)
  {
    if ( location.isBetterThan(userLocationState.lastLocation) )
    {
      // For small moves keep the previous address and mark it as modified.
      if ( userLocationState.lastLocation != null && location.location.distanceTo(userLocationState.lastLocation.location) < 100.0f )
      {
        location.address = new Address(userLocationState.lastLocation.address);
        location.address.modified = true;
      }
      setUserLocation(location);
    }
  }

  /**
   * Starts a search for a custom location.
   */
  @Override
  public final void
  setSearchLocation(LocationFix location, boolean notifyNoPoi)
  {
    if ( notifyNoPoi )
      new AddressResolver(context, location, this).execute();
    searchLocationState.lastLocation = location;
    searchLocationState.results.clear();
    final LocationSource SOURCE = LocationSource.eSearchLocation;
    // Status 1 marks a search in progress until applyResults sets the final status.
    searchLocationState.status = 1;
    searchLocationState.previousStatus = 1;
    // The source switches before loading, so the new loader's onPreExecute sees the search source
    // as active.
    setSourceType(SOURCE);
    startLoading(SOURCE);
  }

  /**
   * @return The latest search status of the active location.
   */
  @Override
  public final int
  getStatus()
  {
    return getActiveState().status;
  }

  /**
   * Fetches the most recently retrieved geographical fix.
   */
  @Override
  public final LocationFix
  getActiveLocation()
  {
    return getActiveState().lastLocation;
  }

  /**
   * Retrieves the latest query results of Places (points-of-interest).
   */
  @Override
  public final ArrayList<Place>
  getActivePois()
  {
    return getActiveState().results;
  }

  /**
   * Tells whether a valid location is available.
   */
  @Override
  public final boolean
  hasLocation()
  {
    return getActiveLocation() != null;
  }

  /**
   * Tells whether the location stored possesses POIs.
   */
  @Override
  public final boolean
  hasPois()
  {
    // getActivePois is not checked for null here; this relies on results never being null.
    return (getActiveLocation() != null && !getActivePois().isEmpty());
  }

  /**
   * Informs all listener objects of a generic update event.
   */
  public final void
  notifyListeners(UpdateScope scope)
  {
    for ( PlacesListener l : listeners )
      l.onDataChanged(scope);
  }

  /**
   * Attaches a UI behavior object to the listener list of the common data model.
   */
  @Override
  public final void
  addListener(PlacesListener listener)
  {
    listeners.add(listener);
  }

  /**
   * Detaches a UI behavior object from the listener list of the common data model.
   */
  @Override
  public final void
  removePlacesListener(PlacesListener listener)
  {
    listeners.remove(listener);
  }

  /**
   * Restarts loading for every location that is already known.
   */
  @Override
  public final void
  refreshLoaders()
  {
    if ( userLocationState.lastLocation != null )
    {
      startLoading(LocationSource.eUserLocation);
    }
    if ( searchLocationState.lastLocation != null )
    {
      startLoading(LocationSource.eSearchLocation);
    }
  }

  /**
   * Returns the session of the active location source.
   */
  public final SearchSession
  getActiveState()
  {
    // Any source other than eUserLocation selects the search session.
    return sourceState.source == LocationSource.eUserLocation ? userLocationState : searchLocationState;
  }

  /**
   * Asynchronous task responsible for querying POIs around the user location.
   */
  @SuppressLint("StaticFieldLeak")
  public final
  class UserLoader extends PlacesLoader
  {
    public UserLoader(Context context)
    {
      super(context);
    }

    @Override
    public final SearchSession
    getState()
    {
      return userLocationState;
    }

    @Override
    public final void
    onPostExecute(ArrayList<Place> result)
    {
      LocationSource source = LocationSource.eUserLocation;
      super.applyResults(result);
      // The loader reference is cleared before the check below, so startLoading can start a new
      // UserLoader.
      userLoader = null;
      if ( result != null && sourceState.source == source )
      {
        // Reloads when the session holds a different location that is better than the one this run
        // used.
        if ( userLocationState.lastLocation != null && userLocationState.lastLocation != location &&
            userLocationState.lastLocation.isBetterThan(location) )
        {
          // The location changed during execution, so load again.
          startLoading(source);
        }
      }
      if ( sourceState.source == source )
        notifyListeners(UpdateScope.eFullChange);
    }

    @Override
    public final void
    onProgressUpdate(SearchState... values)
    {
      super.onProgressUpdate(values);

      if ( values[0] == SearchState.eStarted )
      {
        if ( userLocationState.searchFix != null )
        {
          // Results are cleared only when the new location lies beyond the maximum search radius
          // from the last search, since none of them can be kept.
          int maxSearchRadius = Integer.parseInt(context.getResources().getString(R.string.osm_max_search_radius));
          if ( userLocationState.searchFix != null && location.location.distanceTo(userLocationState.searchFix.location) > maxSearchRadius )
          {
            userLocationState.results.clear();
            notifyListeners(UpdateScope.eFullChange);
          }
        }
      }
    }
  }

  /**
   * Asynchronous task responsible for querying POIs around the search location.
   */
  @SuppressLint("StaticFieldLeak")
  public final
  class SearchLoader extends PlacesLoader
  {
    public SearchLoader(Context context)
    {
      super(context);
    }

    @Override
    public final SearchSession
    getState()
    {
      return searchLocationState;
    }

    @Override
    public final void
    onPostExecute(ArrayList<Place> result)
    {
      super.applyResults(result);
      searchLoader = null;
      if ( sourceState.source == LocationSource.eSearchLocation )
        notifyListeners(UpdateScope.eFullChange);
    }
  }
}
