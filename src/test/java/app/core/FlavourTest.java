/*
 * Robolectric tests of the place sources behind the build flavours: the database flavour with its
 * update feed, the Wikipedia flavour, prices attached to station places, and keyword results
 * merged with map places. Each test may set BuildFlavor.flavour, then starts the main activity at
 * AppTest's LAT, LON. The tests read places from the shared DataModel, and the update test counts
 * rows in the PoiDbAdapter database directly. Network answers come from the test's server, whose
 * update feed one test replaces.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;

import app.db.update.DbUpdateTask;
import app.db.update.PoiDbAdapter;
import app.media.KeywordPlaceParser;
import app.places.Address;
import app.places.LocationFix;
import app.places.Place;
import app.places.PlaceSource;
import app.util.AppSettingsUtils;
import app.util.BuildFlavor;
import de.alratia.bakerylocator.AppTest;
import de.alratia.osmlocator.base.app.OSMLocatorApplication;

import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FlavourTest extends AppTest {

    static LocationFix fix(double lat, double lon) {
        // Builds a fix at the given coordinates with an empty address; no time or accuracy is set.
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return new LocationFix(location, new Address());
    }

    static Place place(String name, double lat, double lon) {
        // Builds a Place with empty texts and bundles, so only its name and position differ
        // between calls.
        return new Place(name, fix(lat, lon), 0, 0, "", "", "", 1, new Bundle(), new PlaceSource(2, "", "", new Bundle()));
    }

    static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        // Collects the names of the places DataModel currently lists, in its order.
        for (Place place : DataModel.getInstance().getActivePois())
            names.add(place.name);
        return names;
    }

    static int rows(String name) {
        // Counts rows with exactly this name in the pois table; try-with-resources closes the
        // cursor.
        try (Cursor cursor = PoiDbAdapter.getInstance().database.rawQuery("SELECT * FROM pois WHERE name = ?", new String[] { name })) {
            return cursor.getCount();
        }
    }

    @Test
    public void databaseFlavourListsItsPlacesAndAppliesUpdates() throws Exception {
        BuildFlavor.flavour = "database";
        ((OSMLocatorApplication) RuntimeEnvironment.getApplication()).onCreate();
        startMain(LAT, LON);
        ArrayList<Place> pois = DataModel.getInstance().getActivePois();
        assertFalse(pois.isEmpty());
        // Places must come sorted by ascending distance, with equal distances allowed.
        for (int i = 1; i < pois.size(); i++)
            assertTrue(pois.get(i - 1).distance <= pois.get(i).distance);

        // the main screen starts the due update: the feed inserts one place and deletes another
        assertTrue(idleUntil(() -> DbUpdateTask.instance == null, 10000));
        // After the update, the stored database version is 1719.
        assertEquals(1719, AppSettingsUtils.getDbVersion(RuntimeEnvironment.getApplication()));
        assertEquals(1, rows("Neue Backstube"));
        assertEquals(0, rows("Stadtbäckerei"));
        assertTrue(AppSettingsUtils.getLastUpdateTime(RuntimeEnvironment.getApplication()) > 0);
        // the same feed again changes nothing; a broken line is refused
        assertFalse(PoiDbAdapter.getInstance().applyUpdateRecord("1718;+;Neue Backstube;Rosenthaler Straße 1;Berlin;10119;Bakery;52.5262;13.4020"));
        // A record with too few fields throws instead of returning false.
        assertThrows(IllegalArgumentException.class, () -> PoiDbAdapter.getInstance().applyUpdateRecord("1720;+;Too;few"));
        assertEquals(1, rows("Neue Backstube"));

        // a feed with a bad line is rolled back as a whole, and the version restored
        server.updateFeed = "1720;+;Backstube Nord;Torstraße 1;Berlin;10119;Bakery;52.53;13.40\n1721;?;x;x;x;x;x;1;1\n";
        DbUpdateTask task = new DbUpdateTask(RuntimeEnvironment.getApplication(), 1, null);
        // The first element of the task's result pair is -2 for this feed.
        assertEquals(-2, (int) task.doInBackground().first);
        assertEquals(0, rows("Backstube Nord"));
        assertEquals(1719, AppSettingsUtils.getDbVersion(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wikipediaFlavourMergesTheCountryLanguage() throws Exception {
        BuildFlavor.flavour = "wikipedia";
        startMain(LAT, LON);
        ArrayList<String> names = names();
        // Both an English-language place and a local-language place must appear in the list.
        assertTrue(names.contains("Berlin TV Tower"));
        assertTrue(names.contains("Rotes Rathaus"));
        // the German article on the same spot as an English one is dropped
        assertFalse(names.contains("Berliner Fernsehturm"));
    }

    @Test
    public void pricesAttachToPlacesNearAStation() throws Exception {
        startMain(LAT, LON);
        // UserLoader is an inner class, so it is created through the DataModel instance. Its
        // location is set by hand before use.
        DataModel.PlacesLoader loader = DataModel.getInstance().new UserLoader(RuntimeEnvironment.getApplication());
        loader.location = fix(LAT, LON);
        ArrayList<Place> stations = new ArrayList<>();
        stations.add(place("near", 52.5209, 13.4097));
        stations.add(place("far", 52.5300, 13.3900));
        // The price task runs asynchronously, so the test idles for up to 10 s until the E5 tag
        // appears on the first station.
        new PriceFetchTask(loader, stations).execute();
        assertTrue(idleUntil(() -> stations.get(0).tags.containsKey("E5"), 10000));
        // The E5 value must equal 1.789 within a tolerance of 1e-9.
        assertEquals(1.789, stations.get(0).tags.getDouble("E5"), 1e-9);
        // The second station must receive no tags at all.
        assertTrue(stations.get(1).tags.isEmpty());
    }

    @Test
    public void keywordPlacesMergeWithoutDuplicates() throws Exception {
        startMain(LAT, LON);
        LocationFix center = fix(LAT, LON);
        ArrayList<Place> keyword;
        // The keyword results are read straight from the URL that UrlBuilder builds for the
        // centre, and the parser gets an empty callback.
        try (var in = new URL(app.consent.UrlBuilder.buildPlacesUrl(RuntimeEnvironment.getApplication(), center.location)).openStream()) {
            keyword = new KeywordPlaceParser(RuntimeEnvironment.getApplication(), center, () -> { }).parse(in);
        }
        // Three keyword places are parsed, in the answer's order, with Backstube Mitte first.
        assertEquals(3, keyword.size());
        assertEquals("Backstube Mitte", keyword.get(0).name);
        ArrayList<Place> osm = new ArrayList<>(DataModel.getInstance().getActivePois());
        int before = osm.size();
        // mergeResults adds to osm in place. Of the 3 keyword places, one duplicate is skipped, so
        // the list grows by 2.
        DataModel.getInstance().new UserLoader(RuntimeEnvironment.getApplication()).mergeResults(osm, keyword);
        // "Bäckerei am Alex" is already an OSM place 13 m away
        assertEquals(before + 2, osm.size());
    }
}
