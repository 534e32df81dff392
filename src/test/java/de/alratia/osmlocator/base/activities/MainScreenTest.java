/*
 * Robolectric tests of the main screen. Each test starts from AppTest's rebuilt singletons and the
 * local server, and most begin with startMain at the default location. Helpers read the toolbar
 * title and the names of the DataModel's active places. After a test triggers a search, it polls
 * these helpers with idleUntil, so results delivered through the main looper are seen. The tests
 * cover tabs and drawer, ordering, server failover, permission denial, address and voice search,
 * the map, paid-level search, sharing, filtering, wide layouts, the changelog and ad consent.
 * Several tests reach straight into fields of the activity and its fragments.
 */
package de.alratia.osmlocator.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.billing.BillingManager;
import app.core.DataModel;
import app.places.LocationSource;
import app.places.Place;
import app.places.SourcedId;
import app.places.SourcedRequest;
import app.poi.PoiMapFragment;
import changelog.ChangeLog;
import de.alratia.bakerylocator.AppTest;
import de.alratia.bakerylocator.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {

    static String title(AppMainActivity activity) {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        // The model is read again on every call, so lambdas passed to idleUntil see each update.
        for (Place place : DataModel.getInstance().getActivePois())
            names.add(place.name);
        return names;
    }

    @Test
    public void startShowsToolbarDrawerAndTabs() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        assertNotNull(DataModel.getInstance());
        // Level 1 is the free level, which later tests rely on for ads and for the locked
        // search-here item.
        assertEquals(1, BillingManager.getInstance().getFeatureLevel());
        assertEquals("Nearby", title(activity));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // There are two pages, the list first and the map second.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Map", String.valueOf(pager.getAdapter().getPageTitle(1)));
        NavigationView drawer = activity.findViewById(R.id.navView);
        // The drawer starts on the near-location search, matching the user-location source.
        assertTrue(drawer.getMenu().findItem(R.id.menu_drawer_search_near_location).isChecked());
    }

    @Test
    public void nearbyBakeriesAreListedByDistance() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        ArrayList<Place> pois = DataModel.getInstance().getActivePois();
        ArrayList<String> names = names();
        assertTrue(names.contains("Kiezbäcker"));
        assertTrue(names.contains("Backhaus Alexa"));
        // another kind of shop and a bakery beyond the search radius are left out
        assertFalse(names.contains("Supermarkt Mitte"));
        assertFalse(names.contains("Münchner Brotladen"));
        // Each distance must be no greater than the next. A list with zero or one place passes
        // without any check.
        for (int i = 1; i < pois.size(); i++)
            assertTrue(pois.get(i - 1).distance <= pois.get(i).distance);
        // the list's update key, saved and read back, finds the model's key in a hash set
        SourcedId saved = SourcedRequest.fromBundle(SourcedRequest.toBundle(
                new SourcedRequest(new SourcedId(DataModel.getInstance().sourceState), 1))).key;
        // A HashSet lookup needs an equal hashCode as well as equals. This catches a SourcedId
        // whose Bundle round trip changes either one.
        assertTrue(new java.util.HashSet<>(java.util.List.of(saved)).contains(DataModel.getInstance().sourceState));
        ListView list = activity.findViewById(android.R.id.list);
        // The first adapter row must name the model's first place, so the list shows the model's
        // order.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(pois.get(0).name, ((TextView) row.findViewById(R.id.listItemNameTextView)).getText().toString());
    }

    @Test
    public void aFailingServerSwitchesToTheNextAndAllFailingShowsTheFetchError() throws Exception {
        // Only the first endpoint fails, so the places must come from a later one.
        server.failing.add("/overpass1/interpreter");
        startMain(LAT, LON);
        assertTrue(names().contains("Kiezbäcker"));
        // Singletons are cleared by hand because the After method runs only once the test ends.
        // The server's failing set is kept, and now holds all three endpoints.
        resetSingletons();
        server.failing.add("/overpass2/interpreter");
        server.failing.add("/overpass3/interpreter");
        ((de.alratia.osmlocator.base.app.OSMLocatorApplication) RuntimeEnvironment.getApplication()).onCreate();
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // With every endpoint failing, the empty view is expected to show the fetch error text.
        assertTrue(idleUntil(() -> ((TextView) activity.findViewById(R.id.emptyTextView)).getText().toString()
                .equals(activity.getString(R.string.fetch_error)), 15000));
    }

    @Test
    public void deniedLocationPermissionShowsItsText() throws Exception {
        // The device is not placed here. Instead, a denied fine-location result is fed straight
        // into the activity.
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        activity.onRequestPermissionsResult(7775, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(idleUntil(() -> ((TextView) activity.findViewById(R.id.emptyTextView)).getText().toString()
                .equals(activity.getString(R.string.location_permission_denied_empty_text)), 5000));
    }

    @Test
    public void addressSearchLoadsBakeriesThere() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        // startGeocoding is called directly, without going through the search field.
        activity.startGeocoding("Marienplatz 1 München");
        assertTrue(idleUntil(() -> names().contains("Münchner Brotladen"), 15000));
        // A successful lookup switches the model to the search-location source.
        assertEquals(LocationSource.eSearchLocation, DataModel.getInstance().sourceState.source);
        assertEquals(activity.getString(R.string.at_address), title(activity));
        // The subtitle is expected to show the found address as street and city.
        assertEquals("Marienplatz, München", String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle()));
    }

    @Test
    public void drawerSearchSuggestsAddressesAndASuggestionSearchesThere() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        NavigationView drawer = activity.findViewById(R.id.navView);
        // performIdentifierAction runs the drawer item's handler just as a tap would.
        drawer.getMenu().performIdentifierAction(R.id.menu_drawer_search_at_address, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.searchMenuItem.isVisible());
        AutoCompleteTextView field = activity.searchMenuItem.getActionView().findViewById(R.id.searchTextView);
        AppMainActivity.PlacesAutocompleteAdapter suggestions = (AppMainActivity.PlacesAutocompleteAdapter) field.getAdapter();
        // filtering runs on a worker thread, as on a device (Robolectric's filter would run it here)
        android.widget.Filter filter = suggestions.getFilter();
        // join waits only until filter() returns. The results reach the adapter later through the
        // looper, which is why the next line polls for predictions.
        Thread typing = new Thread(() -> filter.filter("Marienplatz"));
        typing.start();
        typing.join();
        assertTrue(idleUntil(() -> suggestions.predictions != null && suggestions.getCount() > 0, 5000));
        assertEquals("Marienplatz 1, 80331 München", suggestions.getItem(0));
        // The current interstitial is kept so it can be compared with the one loaded after the
        // search.
        com.google.android.gms.ads.interstitial.InterstitialAd interstitial = activity.interstitialAd;
        // The click goes to the row's inner layout, which carries the suggestion's own click
        // handler, not to a list item.
        suggestions.getView(0, null, new android.widget.FrameLayout(activity)).findViewById(R.id.autoCompleteTextViewLinearLayout).performClick();
        assertTrue(idleUntil(() -> names().contains("Münchner Brotladen"), 15000));
        // the free level shows the interstitial before the search and loads the next one
        assertEquals(1, interstitial.shownCount);
        assertTrue(activity.interstitialAd != null && activity.interstitialAd != interstitial);
    }

    @Test
    public void voiceInputFillsTheSearchWhenARecogniserExists() throws Exception {
        android.content.pm.ResolveInfo recogniser = new android.content.pm.ResolveInfo();
        recogniser.activityInfo = new android.content.pm.ActivityInfo();
        recogniser.activityInfo.packageName = "speech.recogniser";
        recogniser.activityInfo.name = "Recogniser";
        Intent speech = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // An activity is registered for the speech intent so that the app finds a recogniser on
        // this device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(speech, recogniser);
        AppMainActivity activity = startMain(LAT, LON);
        ((NavigationView) activity.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.menu_drawer_search_at_address, 0);
        View go = activity.searchMenuItem.getActionView().findViewById(R.id.goVoiceCombinedButton);
        // With the field empty, the combined button is expected to start speech recognition.
        go.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // Two candidates are returned, and the first one is expected to fill the field.
        ArrayList<String> said = new ArrayList<>(java.util.List.of("Marienplatz 1 München", "Marienplatz"));
        AutoCompleteTextView field = activity.searchMenuItem.getActionView().findViewById(R.id.searchTextView);
        // Robolectric would run the suggestions' filter on this thread, where their blocking wait
        // is refused: no suggestions here (the drawer test covers them)
        field.setThreshold(Integer.MAX_VALUE);
        // The result is delivered against the intent the activity started, as the system would
        // deliver it.
        shadowOf(activity).receiveResult(asked, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, said));
        assertEquals("Marienplatz 1 München", field.getText().toString());
        // Now that the field has text, the same button is expected to start the search instead of
        // voice input.
        go.performClick();
        assertTrue(idleUntil(() -> names().contains("Münchner Brotladen"), 15000));
    }

    @Test
    public void unknownAddressTellsTheUser() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        // The server is expected to know no address for this query.
        activity.startGeocoding("Nowhere Street 99");
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.address_not_found).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 15000));
        // A failed lookup keeps the user-location source and does not switch to the search source.
        assertEquals(LocationSource.eUserLocation, DataModel.getInstance().sourceState.source);
    }

    @Test
    public void mapTabShowsAMarkerPerPlaceAndOpensDetails() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        PoiMapFragment map = null;
        // The loop keeps the last PoiMapFragment among the attached fragments.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof PoiMapFragment)
                map = (PoiMapFragment) fragment;
        // The fragment is copied into an effectively final local so the lambda below can capture
        // it.
        PoiMapFragment mapFragment = map;
        // The test waits until there is one marker for each active place.
        assertTrue(idleUntil(() -> mapFragment.markers.size() == DataModel.getInstance().getActivePois().size(), 5000));
        GoogleMap googleMap = mapFragment.mapView.map;
        ArrayList<String> titles = new ArrayList<>();
        for (com.google.android.gms.maps.model.Marker marker : mapFragment.markers)
            titles.add(marker.getTitle());
        assertTrue(titles.containsAll(names()));
        // the camera frames the location and the places, and the reset button frames them again
        com.google.android.gms.maps.model.CameraPosition framed = googleMap.getCameraPosition();
        // The tolerance is 0.05 degrees because the camera frames the places as well as the
        // device, so its centre can sit off the location.
        assertEquals(LAT, framed.target.latitude, 0.05);
        // The camera is moved away first, so the reset button has something to undo.
        googleMap.dragCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(48.0, 11.0)));
        mapFragment.resetFab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the reset the camera is expected back on the same framed target, to within 1e-6
        // degrees.
        assertEquals(framed.target.latitude, googleMap.getCameraPosition().target.latitude, 1e-6);
        // Clicking a marker's info window is expected to open the details activity for that place.
        googleMap.clickInfoWindow(mapFragment.markers.get(0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), details.getComponent().getClassName());
        // the layer button switches this map to satellite and keeps the choice
        mapFragment.layerFab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, googleMap.getMapType());
    }

    @Test
    public void searchHereAtThePaidLevelSearchesAtTheMapCentre() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        // A standalone RoboMenu is inflated and prepared, so the item's enabled state and title
        // can be read without the toolbar.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.getMenuInflater().inflate(R.menu.menu_activity_main_app, menu);
        activity.onPrepareOptionsMenu(menu);
        android.view.MenuItem searchHere = menu.findItem(R.id.searchHere);
        // At the free level the item is disabled and its title carries the pro-only text.
        assertFalse(searchHere.isEnabled());
        assertTrue(searchHere.getTitle().toString().contains(activity.getString(R.string.pro_only)));
        // The feature level is raised to 2, the paid level, with a generic change kind.
        BillingManager.getInstance().setFeatureLevel(2, app.places.ChangeKind.eGenericChange);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The map fragment's camera is dragged to other coordinates, because search-here is
        // expected to use the map centre.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof PoiMapFragment)
                ((PoiMapFragment) fragment).mapView.map.dragCamera(
                        com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(48.1374, 11.5755)));
        // clickMenuItem goes through the activity's options-item handling, as a tap on the toolbar
        // item would.
        shadowOf(activity).clickMenuItem(R.id.searchHere);
        assertTrue(idleUntil(() -> names().contains("Münchner Brotladen"), 15000));
        assertEquals(LocationSource.eSearchLocation, DataModel.getInstance().sourceState.source);
    }

    @Test
    public void shareSendsTheListAsText() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share chooser wraps the real SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Kiezbäcker"));
    }

    @Test
    public void filterChoiceIsSavedAndReloads() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        shadowOf(activity).clickMenuItem(R.id.filter);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The filter dialog lists 15 categories.
        assertEquals(15, dialog.getListView().getAdapter().getCount());
        // Idling lets the dialog lay out its rows. Without a laid-out child, getChildAt(0) would
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        // The first category starts checked, so one click unchecks it.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        assertFalse(dialog.getListView().isItemChecked(0));
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK, the saved filter has the first category off and the second still on.
        assertFalse(app.util.AppSettingsUtils.getCategoryFilter(activity)[0]);
        assertTrue(app.util.AppSettingsUtils.getCategoryFilter(activity)[1]);
        // The reload with the remaining categories is expected to find places again.
        assertTrue(idleUntil(() -> DataModel.getInstance().hasPois(), 15000));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1024dp-h600dp-land")
    public void wideScreensShowListAndMapSideBySide() throws Exception {
        // The qualifiers give a wide landscape screen, where both pages share the pager width.
        AppMainActivity activity = startMain(LAT, LON);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        float list = pager.getAdapter().getPageWidth(0);
        // The list page takes more than 0.3 and at most 0.5 of the width, and the map page takes
        // the rest, so the two add up to 1.
        assertTrue(list > 0.3f && list <= 0.5f);
        assertEquals(1f, list + pager.getAdapter().getPageWidth(1), 1e-6);
        // The tab bar is hidden because both pages are visible at once.
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void changelogShowsAfterAnUpdate() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ChangeLog.LAST_VERSION_KEY, "0.1").commit();
        // The stored last version of 0.1 set above is expected to make setup show the changelog
        // dialog.
        Robolectric.buildActivity(AppMainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.changelog_title),
                String.valueOf(shadowOf(dialog).getTitle()));
    }

    @Test
    public void failedConsentUpdateStillStartsWithAdsAndAFailedBannerShowsTheText() throws Exception {
        // The next consent update fails with this error, and the app is still expected to start
        // and show ads.
        ConsentInformation.nextUpdateError = new FormError(2, "network");
        AppMainActivity activity = startMain(LAT, LON);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        AdView banner = activity.findViewById(R.id.adView);
        // An empty ad unit id makes this load fail. The banner is then expected to be hidden and
        // the text view shown in its place.
        banner.setAdUnitId("");
        banner.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adTextView).getVisibility());
    }

    @Test
    public void freeLevelShowsTheBannerAndRefusedConsentTheDialog() throws Exception {
        AppMainActivity activity = startMain(LAT, LON);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(activity.interstitialAd != null);
        // no stored consent asks for nothing
        String missing = activity.getString(R.string.missing_consent_for_basic_ads);
        // So far no shown AlertDialog carries the missing-consent message.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown instanceof android.app.AlertDialog && missing.equals(String.valueOf(shadowOf((android.app.AlertDialog) shown).getMessage())));
        // purpose 1 given, vendor 755 refused
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.main_purpose_consent_key), "1")
                .putString(activity.getString(R.string.vendor_consent_key), "1".repeat(754) + "0").commit();
        // onConsentGiven reads the stored strings. The vendor string has 755 digits and only the
        // last is 0, so the message is expected even though purpose 1 is given.
        activity.onConsentGiven();
        assertEquals(missing, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.main_purpose_consent_key), "0").commit();
        // With the purpose refused as well, the same message is expected again, this time in a
        // dialog that is still showing.
        activity.onConsentGiven();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.missing_consent_for_basic_ads), String.valueOf(shadowOf(dialog).getMessage()));
        // The dialog offers both a positive and a negative button.
        assertNotNull(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertNotNull(dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE));
    }
}
