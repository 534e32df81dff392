/*
 * Robolectric tests drive the app's screens the way a user reaches them. The main list opens a
 * place's details, whose tabs, buttons and menu items are checked; the details and list menus lead
 * to the error report form; a separate form reports a missing place; and the settings screen is
 * opened from the drawer. Robolectric records the intents an activity starts instead of launching
 * them, so each step takes the recorded intent from getNextStartedActivity and builds the next
 * screen from it with buildActivity(...).setup(). The tests share the DataModel and BillingManager
 * singletons and the AppTest server, whose failing and reports lists let a test force a failed
 * report and count delivered ones. nearest() reads the first active place, so it only has meaning
 * after startMain has run in the same test.
 */
package de.alratia.osmlocator.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;

import app.billing.BillingManager;
import app.core.DataModel;
import app.logging.ErrorLogger;
import app.places.ChangeKind;
import app.places.Place;
import app.poi.MapillaryFragment;
import de.alratia.bakerylocator.AppTest;
import de.alratia.bakerylocator.R;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScreensTest extends AppTest {

    /** The details screen of the nearest bakery, opened from the list as the user does. */
    static Intent detailsIntent() throws Exception {
        // Starts the main screen at the test position, then clicks row 0. That row is taken to be
        // the place nearest() returns, since both use position 0.
        AppMainActivity main = startMain(LAT, LON);
        ListView list = main.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(0);
        // Returns the intent the row click recorded, or null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The images tab of the details screen, after switching to it. */
    static MapillaryFragment imagesTab(AppDetailsActivity details) {
        ((ViewPager) details.findViewById(R.id.poiDetailsViewPager)).setCurrentItem(1);
        // Index 1 of the pager is the images tab. Idling the main looper runs the pending fragment
        // work, so the MapillaryFragment is attached before the scan below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : details.getSupportFragmentManager().getFragments())
            if (fragment instanceof MapillaryFragment)
                return (MapillaryFragment) fragment;
        // Null when no MapillaryFragment is attached, in which case the caller's requireView call
        // fails.
        return null;
    }

    static Place nearest() {
        // Index 0 of the active places, which the list shows in its first row. The list is empty,
        // and get throws IndexOutOfBoundsException, until startMain has loaded places.
        return DataModel.getInstance().getActivePois().get(0);
    }

    @Test
    public void detailsShowThePlaceAndTheNearestStreetImage() throws Exception {
        Intent intent = detailsIntent();
        assertEquals(AppDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist before they are read.
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
        View row = details.findViewById(R.id.poiDetailsListItem);
        // The header row reuses the list item layout, so the name is read from the same text view
        // id as in the list.
        assertEquals(nearest().name, ((TextView) row.findViewById(R.id.listItemNameTextView)).getText().toString());
        // the map tab shows the place's one marker
        for (Fragment fragment : details.getSupportFragmentManager().getFragments())
            if (fragment instanceof app.poi.PoiMapFragment2) {
                com.google.android.gms.maps.GoogleMap map = ((app.poi.PoiMapFragment2) fragment).googleMap;
                // Allows 5 s for the map fragment to get a map with at least one marker; the first
                // marker must then carry the place's name.
                assertTrue(idleUntil(() -> map != null && !map.markers.isEmpty(), 5000));
                assertEquals(nearest().name, map.markers.get(0).getTitle());
            }
        MapillaryFragment images = imagesTab(details);
        WebView web = images.requireView().findViewById(R.id.mapillaryWebView);
        // Kiezbäcker: image 3003 stands 10 m away, looking towards it
        assertTrue(idleUntil(() -> shadowOf(web).getLastLoadData() != null, 10000));
        // A plain substring check on the rendered HTML: any element with that attribute value
        // passes.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("data-image-id=\"3003\""));
        shadowOf(details).clickMenuItem(R.id.navigateTo);
        // The navigate item must start an ACTION_VIEW intent; its target is not checked here.
        assertEquals(Intent.ACTION_VIEW, shadowOf(details).getNextStartedActivity().getAction());
        // web search is not hidden in this flavour: its button shows
        assertEquals(View.VISIBLE, details.findViewById(R.id.poiDetailsWebSearchButton).getVisibility());
        // Kiezbäcker has a website: its button opens it
        View website = details.findViewById(R.id.poiDetailsOpenWebsiteButton);
        assertEquals(View.VISIBLE, website.getVisibility());
        // performClick runs the button's listener directly. The recorded intent's data must then
        // equal the website address exactly, an address on the local test server.
        website.performClick();
        assertEquals("http://127.0.0.1:18080/site/kiezbaecker", shadowOf(details).getNextStartedActivity().getDataString());
        shadowOf(details).clickMenuItem(R.id.sendAddress);
        Intent send = shadowOf(details).getNextStartedActivity();
        // The share may be wrapped in a chooser. In that case the intent carrying the text is the
        // chooser's EXTRA_INTENT; otherwise it is the recorded intent itself.
        Intent address = Intent.ACTION_CHOOSER.equals(send.getAction()) ? send.getParcelableExtra(Intent.EXTRA_INTENT) : send;
        assertTrue(address.getStringExtra(Intent.EXTRA_TEXT).contains("Spandauer Straße"));
    }

    @Test
    public void imagesTabIsEmptyWithNoImageNearby() throws Exception {
        startMain(LAT, LON);
        Place far = null;
        // Picks the place by name rather than by position. If several places share the name the
        // last one wins; if none matches, far stays null.
        for (Place place : DataModel.getInstance().getActivePois())
            if (place.name.equals("Prenzlauer Brot"))
                far = place;
        // Builds the details intent by hand, with the place as a Bundle under the "poi" extra, so
        // a place other than the first row can be opened.
        Intent intent = new Intent().putExtra("poi", Place.toBundle(far));
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
        MapillaryFragment images = imagesTab(details);
        View empty = images.requireView().findViewById(R.id.mapillaryEmptyView);
        // Passes once the images tab shows its empty view within 10 s.
        assertTrue(idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void erroneousReportIsSentWithEmailAndReason() throws Exception {
        Intent details = detailsIntent();
        AppDetailsActivity detailsActivity = Robolectric.buildActivity(AppDetailsActivity.class, details).setup().get();
        shadowOf(detailsActivity).clickMenuItem(R.id.reportErroneous);
        // The report menu item's recorded intent is replayed into a ReportErroneousActivity.
        Intent intent = shadowOf(detailsActivity).getNextStartedActivity();
        ReportErroneousActivity report = Robolectric.buildActivity(ReportErroneousActivity.class, intent).setup().get();
        ((TextInputEditText) report.findViewById(R.id.emailTextField)).setText("user@example.org");
        // With only the email set, the send item stays disabled; a reason must be chosen too.
        assertFalse(report.sendReportItem.isEnabled());
        AutoCompleteTextView reasons = report.findViewById(R.id.reasonsACTV);
        // Calls the reasons list's item listener as a selection of the first reason, with null
        // parent and view, so the listener must work from the position alone.
        reasons.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(report.sendReportItem.isEnabled());
        // a failing server keeps the form open
        server.failing.add("/report");
        shadowOf(report).clickMenuItem(R.id.send_report);
        assertFalse(idleUntil(report::isFinishing, 2000));
        server.failing.clear();
        shadowOf(report).clickMenuItem(R.id.send_report);
        // After the failure is cleared, a second send must finish the form with RESULT_OK. The
        // server must hold exactly one report, so the failed attempt is not counted.
        assertTrue(idleUntil(report::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        assertEquals(1, server.reports.size());
        // The report is run through URLDecoder as UTF-8 before the place name is searched, so a
        // name with letters such as ä compares as text.
        assertTrue(URLDecoder.decode(server.reports.get(0), StandardCharsets.UTF_8).contains(nearest().name));
    }

    /** Whether a view below the root shows the text (a snackbar's message, say). */
    static boolean shows(View view, String text) {
        // Searches depth first. A TextView whose whole text equals the given text ends the search
        // with true: for a search for "Sent", a view showing "Sent" matches and one showing
        // "Sent!" does not. A null view is neither type and gives false.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        // Each child of a ViewGroup is searched in order until one matches. A leaf view that is
        // not a matching TextView gives false.
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void aReportFromTheListsContextMenuEndsInItsSnackbar() throws Exception {
        AppMainActivity main = startMain(LAT, LON);
        app.poi.PoiListFragment list = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof app.poi.PoiListFragment)
                list = (app.poi.PoiListFragment) fragment;
        // No long press happens here, so the place the context menu acts on is set directly on the
        // fragment.
        list.selectedPoi = nearest();
        // A RoboMenuItem with the report id is passed as the chosen item; onContextItemSelected
        // must report it handled.
        assertTrue(list.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.contextReportErroneous)));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportErroneousActivity.class.getName(), intent.getComponent().getClassName());
        // Delivers RESULT_OK for the recorded report intent back to the main activity, as a
        // finished form would. Idling the looper then lets the snackbar appear before the search.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The success message must be the full text of some view under the coordinator layout.
        assertTrue(shows(main.findViewById(R.id.mainCoordLayout), main.getString(R.string.report_successful)));
    }

    @Test
    public void missingReportNeedsAMovedMap() throws Exception {
        startMain(LAT, LON);
        // The missing-place form is built with no intent, unlike the error form.
        ActivityController<ReportMissingActivity> controller = Robolectric.buildActivity(ReportMissingActivity.class).setup();
        ReportMissingActivity report = controller.get();
        // Runs the work posted during setup before the email is entered and the map is moved.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextInputEditText) report.findViewById(R.id.emailTextField)).setText("user@example.org");
        // An email alone is not enough to enable sending.
        assertFalse(report.sendReportItem.isEnabled());
        SupportMapFragment map = (SupportMapFragment) report.getSupportFragmentManager().findFragmentById(R.id.reportMissingMapFragment);
        // Moving the camera to 52.5262, 13.4020 is what enables the send item. The sent report
        // must then include the latitude as the text 52.5262.
        map.mapView.map.dragCamera(CameraUpdateFactory.newLatLng(new LatLng(52.5262, 13.4020)));
        assertTrue(report.sendReportItem.isEnabled());
        shadowOf(report).clickMenuItem(R.id.send_report);
        assertTrue(idleUntil(report::isFinishing, 10000));
        assertEquals(1, server.reports.size());
        assertTrue(server.reports.get(0).contains("52.5262"));
    }

    @Test
    public void wearDetailsShowHeaderAndPlace() throws Exception {
        // nearestAfterStart loads the places first, so the wear screen gets the place the list
        // shows first.
        Intent intent = new Intent().putExtra("poi", Place.toBundle(nearestAfterStart()));
        WearDetailsActivity wear = Robolectric.buildActivity(WearDetailsActivity.class, intent).setup().get();
        // The header shows detail_activity_title, and the row below it shows the place's name.
        assertEquals(wear.getString(R.string.detail_activity_title), ((TextView) wear.findViewById(R.id.poiDetailsHeader)).getText().toString());
        assertEquals(nearest().name, ((TextView) wear.findViewById(R.id.poiDetailsListItem).findViewById(R.id.listItemNameTextView)).getText().toString());
        wear.findViewById(R.id.poiDetailsFABDirections).performClick();
        // The directions button must start an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(wear).getNextStartedActivity().getAction());
    }

    static Place nearestAfterStart() throws Exception {
        // Runs startMain so nearest() has places to read, in one call.
        startMain(LAT, LON);
        return nearest();
    }

    static PreferenceFragmentCompat settingsFragment(SettingsActivity settings) {
        // The settings fragment is looked up in the activity's content container. The cast gives
        // null when nothing is there, and later calls on it then throw NullPointerException.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void settingsOpenFromTheDrawerWithThisFlavoursEntriesAndLockProOptions() throws Exception {
        // The drawer's settings entry is fired through its menu, which reaches the navigation
        // view's item listener. The intent it starts must target SettingsActivity.
        AppMainActivity main = startMain(LAT, LON);
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.menu_drawer_settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceFragmentCompat fragment = settingsFragment(settings);
        // findPreference gives null for a key absent from the hierarchy. These checks pin which
        // entries this flavour shows: no database category and no Wikipedia license, but the OSM
        // license.
        assertNull(fragment.findPreference(settings.getString(R.string.cat_database_key)));
        assertNull(fragment.findPreference(settings.getString(R.string.wikipedia_license_key)));
        assertNotNull(fragment.findPreference(settings.getString(R.string.osm_license_key)));
        Preference unlock = fragment.findPreference(settings.getString(R.string.unlock_pro_features_key));
        Preference maxCount = fragment.findPreference(settings.getString(R.string.max_count_key));
        // At the starting feature level the unlock entry shows, max count is disabled, and the
        // general category title carries the pro-only marker.
        assertTrue(unlock.isVisible());
        assertFalse(maxCount.isEnabled());
        assertTrue(fragment.findPreference(settings.getString(R.string.cat_general_key)).getTitle().toString()
                .contains(settings.getString(R.string.pro_only)));
        // Raising the feature level to 2 must hide unlock and enable max count on the screen
        // already shown, without rebuilding it.
        BillingManager.getInstance().setFeatureLevel(2, ChangeKind.eGenericChange);
        assertFalse(unlock.isVisible());
        assertTrue(maxCount.isEnabled());
    }

    @Test
    public void sendLogSharesTheLoggedLinesAndTheChangelogOpensItsDialog() throws Exception {
        startMain(LAT, LON);
        // The line is logged before settings open, so the shared log text contains it.
        ErrorLogger.getInstance().log("a logged line");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = settingsFragment(settings);
        fragment.findPreference("send_log").performClick();
        // send_log starts a chooser; the send intent holding the log text is its EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("a logged line"));
        fragment.findPreference("changelog").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The changelog entry opens its dialog through the preference fragment. After the looper
        // runs, androidx has added that dialog to the parent fragment manager under this tag.
        assertNotNull(fragment.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG"));
    }

    @Test
    public void settingsChangeTheThemeAndReloadOnMaxCount() throws Exception {
        AppMainActivity main = startMain(LAT, LON);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListPreference theme = fragment.findPreference(settings.getString(R.string.theme_key));
        // callChangeListener only runs the change listener and does not store the value. Choosing
        // the second entry value must leave the default night mode set to something other than
        // unspecified.
        theme.callChangeListener(theme.getEntryValues()[1].toString());
        assertTrue(AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ListPreference maxCount = fragment.findPreference(settings.getString(R.string.max_count_key));
        // A max count of "10" must make DataModel report a status other than 0 within 5 s.
        maxCount.callChangeListener("10");
        assertTrue(idleUntil(() -> DataModel.getInstance().getStatus() != 0, 5000));
        // The version entry must have a non-empty summary.
        assertTrue(fragment.findPreference(settings.getString(R.string.app_version_key)).getSummary().length() > 0);
    }
}
