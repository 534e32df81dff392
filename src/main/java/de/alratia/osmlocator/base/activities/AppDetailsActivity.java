/*
 * Builds the detail screen for the POI held in the inherited field poi. It wires toolbar Up
 * navigation, an optional banner ad, two action buttons, an options menu and a two-tab pager.
 * onCreate binds the POI into the list-item view and uses DisplaySettings to decide which buttons
 * and menu items appear. The pager adapter hands each fragment the POI as a bundle. The report
 * menu item starts ReportErroneousActivity, and a successful result comes back through
 * onActivityResult with request code 7776. poi is read only after super.onCreate has run.
 */
package de.alratia.osmlocator.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ads.BannerAdListener;
import app.billing.BillingManager;
import app.consent.IntentUtils;
import app.listeners.AppDetailsActionListener;
import app.listeners.AppDetailsAltActionListener;
import app.listeners.PoiDetailsActivity;
import app.places.Place;
import app.poi.MapillaryFragment;
import app.poi.PoiMapFragment2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import de.alratia.bakerylocator.R;

import app.settings.DisplaySettings;
import app.util.PoiMarkerBinder;

/**
 * Shows details for a single POI.
 */
public class AppDetailsActivity extends PoiDetailsActivity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7776 is the request code passed to startActivityForResult for the report screen in
        // onOptionsItemSelected, so the two must change together. Only a RESULT_OK reply shows the
        // snackbar; a cancelled report or any other request code does nothing here.
        if (requestCode == 7776 && resultCode == RESULT_OK) {
            Snackbar.make(findViewById(R.id.poiDetailsCoordLayout), R.string.report_successful, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_details_app);

        final Toolbar outToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(outToolBar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final String adUnitId = getString(R.string.admob_ad_unit_id_details_activity);
        // Ads are initialised for every user, before the feature-level check. The check below only
        // decides whether a banner is loaded.
        PoiMarkerBinder.initAds(this, adUnitId);

        final BillingManager bm = BillingManager.getInstance();
        // The banner loads unless the feature level is 2 or the user has hidden ads. In either of
        // those cases the whole ad layout is set to GONE, so it takes no space.
        if (bm.getFeatureLevel() != 2 && !DisplaySettings.getInstance().adsHidden) {
            final AdView adview = findViewById(R.id.adView);
            adview.setAdListener(new BannerAdListener(this, findViewById(R.id.adTextView), adview));
            final AdRequest adRequest = new AdRequest.Builder().build();
            adview.loadAd(adRequest);
        } else {
            findViewById(R.id.adViewLinearLayout).setVisibility(View.GONE);
        }

        final View itemView = findViewById(R.id.poiDetailsListItem);
        PoiMarkerBinder.bindPoi(this, itemView, poi);

        final Button webSearchButton = findViewById(R.id.poiDetailsWebSearchButton);
        webSearchButton.setOnClickListener(new AppDetailsActionListener(this));

        final Button openWebsiteButton = findViewById(R.id.poiDetailsOpenWebsiteButton);
        openWebsiteButton.setOnClickListener(new AppDetailsAltActionListener(this));

        final boolean webSearchHidden = DisplaySettings.getInstance().webSearchHidden;
        // The website button needs both the setting and a non-empty altName. poi.altName is
        // dereferenced here, so it must not be null.
        final boolean websiteEnabled = DisplaySettings.getInstance().websiteEnabled
                && !poi.altName.isEmpty();

        // webSearchHidden hides the web search button, as it removes the menu item.
        if (webSearchHidden) {
            webSearchButton.setVisibility(View.GONE);
        }

        if (!websiteEnabled) {
            openWebsiteButton.setVisibility(View.GONE);
        }

        // When both buttons are gone, their container is hidden as well, so no empty row remains.
        if (webSearchHidden && !websiteEnabled) {
            findViewById(R.id.poiDetailsButtonLinearLayout).setVisibility(View.GONE);
        }

        final ViewPager viewPager = findViewById(R.id.poiDetailsViewPager);
        // The adapter is an inner class and reads the activity's poi whenever it creates a
        // fragment.
        final AppDetailsPagerAdapter pagerAdapter =
                new AppDetailsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        final TabLayout tabLayout = findViewById(R.id.poiDetailsTabLayout);
        // Tabs are built from the adapter's getCount and getPageTitle, so tab titles follow the
        // same position order as the fragments.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_details, menu);
        // The same webSearchHidden flag that hides the button in onCreate also removes the menu
        // item, which keeps both entry points consistent.
        if (DisplaySettings.getInstance().webSearchHidden) {
            menu.removeItem(R.id.searchInWeb);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // The Up arrow behaves like Back instead of navigating to a declared parent activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.reportErroneous) {
            final Intent intent = new Intent(this, ReportErroneousActivity.class);
            // The POI travels as a bundle under the key "poi", which ReportErroneousActivity reads
            // with getBundleExtra("poi").
            intent.putExtra("poi", Place.toBundle(poi));
            startActivityForResult(intent, 7776);
            return true;
        }
        if (id == R.id.searchInWeb) {
            IntentUtils.searchInWeb(this, poi);
            return true;
        }
        if (id == R.id.navigateTo) {
            IntentUtils.navigateTo(this, poi);
            return true;
        }
        if (id == R.id.sendAddress) {
            IntentUtils.sendAddress(this, poi);
            return true;
        }

        // Returning false marks unmatched items as not handled here.
        return false;
    }

    public final class AppDetailsPagerAdapter extends FragmentPagerAdapter {

        public AppDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // A new bundle is built on every call, so each fragment gets its own copy of the POI
            // arguments.
            final Bundle args = new Bundle();
            args.putBundle("poi", Place.toBundle(poi));
            Fragment f;
            // Position 0 is the map page, and any other position is the images page. With getCount
            // fixed at 2, that means position 1.
            if (0 == position) {
                f = new PoiMapFragment2();
            } else {
                f = new MapillaryFragment();
            }
            f.setArguments(args);
            return f;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return 0 == position ? getString(R.string.map) : getString(R.string.images);
        }

        @Override
        public final int getCount() {
            // The page count is fixed. getItem and getPageTitle both treat every non-zero position
            // as the images page, so adding a page means changing all three methods.
            return 2;
        }
    }
}
