/*
 * Runs the app's main screen: a toolbar with an autocomplete address search, a navigation drawer,
 * and a two-page pager with the POI list and the map, plus banner and interstitial ads. onCreate
 * either asks the consent platform for a status update or calls onConsentGiven directly, and
 * updateAds loads ads only after consentChecked is set, with adShown limiting this to one load per
 * consent. An address search goes from searchAddress to startGeocoding, whose GeocodingTask
 * reports to onAddressFound, which passes the location to the shared DataModel. The activity
 * listens to DataModel from onResume to onPause and to BillingManager from onStart to onStop, and
 * their callbacks refresh the title, drawer, search item and ads.
 */
package de.alratia.osmlocator.base.activities;

import app.billing.BillingManager;
import app.billing.FeatureLevelListener;
import callbacks.ConsentFailureListener;
import changelog.ChangeLog;
import changelog.ChangelogDismissListener;
import app.consent.IntentUtils;
import app.consent.ScreenUtils;
import consent.ConsentInfoUpdateListener;
import consent.ConsentListener;
import consent.DatabaseManager;
import app.core.PlacesListener;
import app.core.DataModel;
import firebase.FirebaseManager;
import format.UnitFormatter;
import geocoding.GeocodingListener;
import geocoding.GeocodingTask;
import app.listeners.ActionViewFocusRunnable;
import app.listeners.AppMainCancelListener;
import app.listeners.FilterSaveListener;
import app.listeners.LocateMapCallback;
import app.listeners.LocationButtonListener;
import app.listeners.MainActivity;
import app.listeners.NavigationItemListener;
import app.listeners.NoOpDialogClickListener;
import app.listeners.NoOpMultiChoiceListener;
import app.listeners.RecentSearchClickListener;
import app.listeners.SearchButtonListener;
import app.listeners.SearchEditorActionListener;
import app.listeners.SearchFocusRunnable;
import app.listeners.SuggestionClickListener;
import app.logging.ErrorLogger;
import app.places.ChangeKind;
import app.places.LocationFix;
import app.places.LocationSource;
import app.places.Place;
import app.places.SearchState;
import app.places.UpdateScope;
import app.poi.PoiListFragment;
import app.poi.PoiMapFragment;
import app.settings.DisplaySettings;
import ads.BannerAdListener;
import app.util.AppSettingsUtils;
import app.util.BuildFlavor;
import util.ConsentDialogListener;
import app.ui.DialogUtils;
import app.util.PoiMarkerBinder;
import util.RemoveAdsListener;
import util.ResourceUtil;
import util.VersionUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import de.alratia.bakerylocator.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The main activity of the app.
 * It shows a navigation drawer, the application bar and two fragments to present
 * the POI list and the map containing markers for the nearby POIs.
 * Note that the application uses a view pager to arrange the two fragments; on wide
 * layouts both of them are shown side by side, otherwise only one of them is visible at a time.
 */
public class AppMainActivity extends MainActivity implements GeocodingListener,
		PlacesListener, FeatureLevelListener, ConsentListener {

	public static final int NO_VALUE = 0;
    /**
     * Created by startGeocoding and dismissed in onAddressFound and onDestroy; the reference is
     * not cleared after dismissal, so later null checks only tell whether a lookup was ever
     * started.
     */
    public ProgressDialog progressDialog;
	/**
	 * The latest address lookup; onSaveInstanceState reads its status and address so a recreated
	 * activity can restart a lookup that had not finished.
	 */
	public GeocodingTask geoCodingTask;
	public DrawerLayout drawerLayout;
	/**
	 * Stays null until onCreateOptionsMenu runs, which is why updateSearchItemVisibility checks
	 * for null before using it.
	 */
	public MenuItem searchMenuItem;
	/**
	 * Also null before the menu is inflated; setProgressVisible does nothing until then.
	 */
	public MenuItem progressMenuItem;
	/**
	 * Keeps updateAds from requesting banner and interstitial more than once; onConsentGiven
	 * resets it so the ads load again under the new consent.
	 */
	public boolean adShown = false;
	/**
	 * Stays null until the load callback succeeds; searchAddress shows it only when it is set.
	 */
	public InterstitialAd interstitialAd;
	/**
	 * updateAds requests no ads while this is false, so no ad request is sent before the consent
	 * step has finished.
	 */
	public boolean consentChecked = false;

	/**
	 * Heading changes are not used by this screen.
	 */
	@Override
	public final void onAzimuthChanged(final float azimuth) {
	}

	/**
	 * Called from onCreate when no consent is needed. Both flags are set before updateAds,
	 * otherwise updateAds would skip loading. The stored consent state is then handed to Firebase,
	 * and only at feature level 1 the stored preference strings are checked before basic ads are
	 * allowed.
	 */
	@Override
	public final void onConsentGiven() {
		consentChecked = true;
		adShown = false;
		updateAds();
		FirebaseManager firebaseManager = FirebaseManager.instance;
		// The manager is a static singleton that must be set up before this point; a missing
		// instance stops onCreate with an exception instead of running without it.
		if (firebaseManager == null) {
			throw new IllegalArgumentException("FirebaseManager.initInstance() must be called before FirebaseManager.getInstance()");
		}
		firebaseManager.applyConsent(DatabaseManager.getInstance().getConsentState());
		// feature level 1 is the free version with ads, level 2 the pro version
		if (BillingManager.getInstance().getFeatureLevel() == 1) {
			DatabaseManager databaseManager = DatabaseManager.getInstance();
			Context context = databaseManager.context;
			// Both preferences default to the empty string when nothing was ever stored, and that
			// case counts as consent below.
			String mainPurposeConsent = PreferenceManager.getDefaultSharedPreferences(context)
					.getString(context.getResources().getString(R.string.main_purpose_consent_key), "");
			String vendorConsent = PreferenceManager.getDefaultSharedPreferences(context)
					.getString(context.getResources().getString(R.string.vendor_consent_key), "");
			// no stored consent at all, or the main purpose and the vendor at position 755 are granted
			boolean basicAdsConsent = (mainPurposeConsent.isEmpty() && vendorConsent.isEmpty())
					|| (mainPurposeConsent.startsWith("1") && vendorConsent.length() >= 755
					&& vendorConsent.charAt(754) == '1');
			// Example: a main purpose string "1…" and a vendor string of 800 characters with '1'
			// at index 754 passes. A vendor string of 500 characters fails the length test before
			// charAt is reached, so no index exception occurs. Two empty strings also pass.
			if (!basicAdsConsent) {
				// Not cancelable, so the user has to choose between reopening the consent form and
				// removing ads.
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle(R.string.missing_consent);
				builder.setIcon(R.drawable.ic_generic_warning);
				builder.setMessage(R.string.missing_consent_for_basic_ads);
				builder.setPositiveButton(R.string.consent_title, new ConsentDialogListener(this, this));
				builder.setNegativeButton(R.string.remove_ads, new RemoveAdsListener(this));
				builder.create().show();
			}
		}
	}

	/** The search field's expand listener; the runnable it posts reads the activity from it. */
	public abstract class SearchExpandListener implements MenuItem.OnActionExpandListener {
		/**
		 * Lets the runnable posted from the expand callback reach the enclosing activity.
		 */
		public final AppMainActivity activity = AppMainActivity.this;
	}

	/** The interstitial's load callback; the ad's callbacks read the activity from it. */
	public abstract class InterstitialOwner extends InterstitialAdLoadCallback {
		/**
		 * Lets MainInterstitialCallback reach the activity through the callback object it is
		 * given.
		 */
		public final AppMainActivity activity = AppMainActivity.this;
	}

	/**
	 * Always two pages, the list at 0 and the map at 1; onPrepareOptionsMenu relies on index 1
	 * being the map.
	 */
	public final class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(final FragmentManager formManager) {
			super(formManager);
		}

		@Override
		public final float getPageWidth(final int position) {
			// In a single-pane layout each page fills the pager and the tabs switch between them.
			boolean isTwoPane = ScreenUtils.isTwoPaneLayout(AppMainActivity.this);
			if (!isTwoPane) {
				return 1;
			}
			float splitLineWidth = AppMainActivity.this.getResources().getDimension(R.dimen.list_fragment_width);
			float screenWidth = AppMainActivity.this.getResources().getDisplayMetrics().widthPixels;
			// Example: a list width of 400 px on a 1200 px screen gives 0.333, so the list takes a
			// third and the map 0.667. A list dimension wider than half the screen is capped at
			// 0.5, so the map always keeps at least half.
			float relativeLineWidth = splitLineWidth / screenWidth;
			float maxLineWidth = Math.min(relativeLineWidth, 0.5f);
			return position == 0  ? maxLineWidth : 1 - maxLineWidth;
		}

		@Override
		public final int getCount() {
			return 2;
		}

		@Override
		public final Fragment getItem(final int position) {
			// Builds a new fragment; FragmentPagerAdapter calls this only when no fragment exists
			// yet for the position.
			if (position == 0) {
				return new PoiListFragment();
			}
			return new PoiMapFragment();
		}

		@Override
		public final CharSequence getPageTitle(final int position) {
			if (position == 0) {
				return AppMainActivity.this.getString(R.string.list);
			}
			return AppMainActivity.this.getString(R.string.map);
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The layout must be set before anything below, because onConsentGiven can run during
		// onCreate and updateAds looks up the ad views.
		setContentView(R.layout.layout_activity_main_app);
		// enable the action bar
		Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(actionBar);
		// Ads are set up before the consent flow, which can request ads at once through
		// onConsentGiven.
		PoiMarkerBinder.initAds(this,
				getString(R.string.admob_ad_unit_id_main_activity));
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		if (DisplaySettings.getInstance().consentRequired) {
			// request the current consent status, the result is reported back to this activity
			ConsentInformation consentInformation = databaseManager.consentInformation = UserMessagingPlatform.getConsentInformation(this);
			ConsentRequestParameters.Builder parametersBuilder = new ConsentRequestParameters.Builder();
			parametersBuilder.setTagForUnderAgeOfConsent(false);
			consentInformation.requestConsentInfoUpdate(this, parametersBuilder.build(),
					new ConsentInfoUpdateListener(databaseManager, this, this), new ConsentFailureListener(this));
		} else {
			// When no consent is required, consent counts as given at once and ads may load during
			// onCreate.
			onConsentGiven();
		}
		TabPagerAdapter tabPagerAdapter =
				new TabPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(tabPagerAdapter);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(pager);
        // In two-pane mode both pages are visible together, so the tabs are hidden.
        tabLayout.setVisibility(ScreenUtils.isTwoPaneLayout(this) ? View.GONE : View.VISIBLE);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

		NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        // The checked drawer entry reflects the current location source; onDataChanged keeps it in
        // step later.
        int checkedItem = DataModel.getInstance().sourceState.source ==
                LocationSource.eUserLocation ?
                R.id.menu_drawer_search_near_location : R.id.menu_drawer_search_at_address;
        navigationView.setCheckedItem(checkedItem);
		NavigationItemListener listener = new NavigationItemListener(this, navigationView);
		navigationView.setNavigationItemSelectedListener(listener);
		// Restarts a lookup that onSaveInstanceState recorded as unfinished, using the address
		// saved with it.
		if (savedInstanceState != null && savedInstanceState.getBoolean("geoCodingActive")) {
			startGeocoding(savedInstanceState.getString("geoCodingAddress"));
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_activity_main_app, menu);
		searchMenuItem = menu.findItem(R.id.searchActionProvider);
		searchMenuItem.setActionView(R.layout.layout_search_action_view);
		// show or hide the search menu item
		updateSearchItemVisibility();

		progressMenuItem =
				menu.findItem(R.id.indeterminateProgressBar);
		progressMenuItem.setActionView(R.layout.layout_indeterminate_progress_bar);
		// The spinner stays hidden until onLoadStatusChanged reports a search.
		setProgressVisible(false);

		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// If any activity handles speech recognition, the search button doubles as a voice button
		// while the field is empty.
		final boolean speechRecognitionAvailable = activities.size() != 0;

		View actionLayout = searchMenuItem.getActionView();
		final AutoCompleteTextView searchView = (AutoCompleteTextView) actionLayout
				.findViewById(R.id.searchTextView);
		final ImageView goButton = (ImageView) actionLayout.findViewById(R.id.goVoiceCombinedButton);
		goButton.setOnClickListener(new SearchButtonListener(this, searchView, speechRecognitionAvailable));
		searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
		ActionBar supportActionBar = getSupportActionBar();
		// The themed context makes the dropdown rows match the toolbar theme; without an action
		// bar the activity itself is used.
		Context context = supportActionBar != null ?
				supportActionBar.getThemedContext() : this;
		PlacesAutocompleteAdapter adapter = new PlacesAutocompleteAdapter(context);
		searchView.setAdapter(adapter);
		// Keeps the button icon in step with the text while typing; the expand callback below
		// applies the same rule once, when the field opens.
		searchView.addTextChangedListener(new AutocompleteIconWatcher(goButton, searchView, speechRecognitionAvailable));
		searchMenuItem.setOnActionExpandListener(new SearchExpandListener() {
			@Override
			public final boolean onMenuItemActionExpand(final MenuItem item) {
				int iconId = searchView.getText().length() == 0 && speechRecognitionAvailable ?
						R.drawable.ic_menu_voice_search : R.drawable.ic_menu_go;
				goButton.setImageResource(iconId);
				// Posted rather than called directly, so the runnable runs on a later pass of the
				// UI thread after the expansion completes.
				searchView.post(new ActionViewFocusRunnable(this, searchView));
				return true;
			}

			@Override
			public final boolean onMenuItemActionCollapse(final MenuItem item) {
				// Clearing on collapse makes the next expand start empty, with the voice icon if
				// speech is available, and the keyboard is hidden with the field.
				searchView.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				return true;
			}
		});
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		cancelGeocoding();
		// Together with the cancel above, keeps a dialog from staying attached after the activity
		// is destroyed.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
			// open the navigation drawer
			drawerLayout.openDrawer(GravityCompat.START);
			return true;
		} else if (itemId == R.id.share) {
			// With no POIs the text stays empty and the chooser still opens, with only the subject
			// filled in.
			StringBuilder builder = new StringBuilder();
			if (DataModel.getInstance().hasPois()) {
				LocationFix locationFix = DataModel.getInstance().getActiveLocation();
				ArrayList<Place> pois = DataModel.getInstance().getActivePois();
				if (DataModel.getInstance().sourceState.source ==
						LocationSource.eUserLocation) {
					String format = getString(R.string.your_position_with_accuracy);
					String accuracy = UnitFormatter.formatAccuracy(this,
							locationFix.location.getAccuracy());
					builder.append(String.format(format, accuracy));
				} else {
					builder.append(getString(R.string.search_address));
				}
				// A line break follows the address only when its text is not empty, so an empty
				// address leaves no blank line.
				builder.append("\n").append(locationFix.address.toString())
					.append(locationFix.address.toString().length() > 0 ? "\n" : "")
					.append(getString(R.string.coordinates)).append(":\n")
					.append(locationFix.location.getLatitude()).append(" / ")
					.append(locationFix.location.getLongitude()).append("\n\n");
				for (Place poi : pois) {
					builder.append(poi.toString()).append("\n")
							.append(getString(R.string.distance)).append(": ")
							.append(UnitFormatter.formatDistance(this, poi.distance)).append("\n\n");
				}
				builder.append(String.format(getString(R.string.sent_with),
						getString(R.string.app_name)));
				builder.append("\n");
			}
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) +
					": " + getString(R.string.location_list));
			sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
			IntentUtils.startActivity(this, Intent.createChooser(sendIntent, null));
		} else if (itemId == R.id.reportMissing) {
			Intent reportMissingIntent = new Intent(this, ReportMissingActivity.class);
			// The request code 7777 is matched in onActivityResult to show the success message.
			startActivityForResult(reportMissingIntent, 7777);
			return true;
		} else if (itemId == R.id.filter) {
			// The dialog writes each toggle into checkedItems, and FilterSaveListener gets the
			// same array, so OK saves the toggled state and Cancel leaves it unsaved. Each label's
			// index must match the same index in this array.
			boolean[] checkedItems = AppSettingsUtils.getCategoryFilter(this);
			new AlertDialog.Builder(this).setMultiChoiceItems(new CharSequence[] {
			ResourceUtil.getStringByName(this, "poi_name_atm"),
			ResourceUtil.getStringByName(this, "poi_name_attraction"),
			ResourceUtil.getStringByName(this, "poi_name_bakery"),
			ResourceUtil.getStringByName(this, "poi_name_camping"),
			ResourceUtil.getStringByName(this, "poi_name_church"),
			ResourceUtil.getStringByName(this, "poi_name_ff"),
			ResourceUtil.getStringByName(this, "poi_name_fuel"),
			ResourceUtil.getStringByName(this, "poi_name_history"),
			ResourceUtil.getStringByName(this, "poi_name_hotel"),
			ResourceUtil.getStringByName(this, "poi_name_parking"),
			ResourceUtil.getStringByName(this, "poi_name_pharmacy"),
			ResourceUtil.getStringByName(this, "poi_name_playground"),
			ResourceUtil.getStringByName(this, "poi_name_restaurant"),
			ResourceUtil.getStringByName(this, "poi_name_shop"),
			ResourceUtil.getStringByName(this, "poi_name_toilet") },
			checkedItems, NoOpMultiChoiceListener.INSTANCE)
				.setPositiveButton(R.string.ok, new FilterSaveListener(this, checkedItems))
				.setNegativeButton(R.string.cancel, NoOpDialogClickListener.INSTANCE)
					.setTitle(R.string.select_categories).show();
			return true;
		} else if (itemId == R.id.searchHere) {
			// Every map fragment present gets the locate callback; none is called when no map
			// fragment exists.
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			for (Fragment fragment : fragments) {
				if (fragment instanceof PoiMapFragment) {
					((PoiMapFragment) fragment).mapView.getMapAsync(LocateMapCallback.INSTANCE);
				}
			}
		}
		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Balances the addListener call in onResume, so no data callbacks reach a paused activity.
		DataModel.getInstance().removePlacesListener(this);
		setProgressVisible(false);
	}

	@Override
	public final boolean onPrepareOptionsMenu(final Menu menu) {
		MenuItem searchHereItem = menu.findItem(R.id.searchHere);
		String newTitle = getString(R.string.search_here);
		// Example: at feature level 1 the title gets the pro-only text in parentheses and the item
		// is disabled; at level 2 it shows the plain title and is enabled.
		if (BillingManager.getInstance().getFeatureLevel() != 2) {
			newTitle += " (" + getString(R.string.pro_only) + ")";
		}
		searchHereItem.setTitle(newTitle);
		boolean searchHereEnabled =
				BillingManager.getInstance().getFeatureLevel() == 2;
		searchHereItem.setEnabled(searchHereEnabled);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		int currentItem = viewPager.getCurrentItem();
		// Index 1 is the map page, as built by TabPagerAdapter.getItem.
		boolean showIsMapFragment = currentItem == 1;
        // In two-pane mode the map is always visible, so the item is shown on either page.
        searchHereItem.setVisible(showIsMapFragment || ScreenUtils.isTwoPaneLayout(this));
		MenuItem filterItem = menu.findItem(R.id.filter);
        filterItem.setVisible(BuildFlavor.isFilterAvailable(this));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResume() {
		super.onResume();
		ChangeLog changelog = new ChangeLog(this);
        // The dialog appears only when the normalized versions differ and a previous version was
        // recorded; an empty lastVersion suppresses it.
        if (!BuildFlavor.normalizeVersion(changelog.lastVersion).equals(
				BuildFlavor.normalizeVersion(changelog.currentVersion))
                && !changelog.lastVersion.isEmpty()) {
            final boolean showChangelog = PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean(getResources().getString(R.string.show_changelog_key), true);
			if (showChangelog) {
				AlertDialog.Builder changeLogBuilder =
						new AlertDialog.Builder(this);
				changeLogBuilder.setTitle(getResources().getString(R.string.changelog_title))
						.setView(changelog.buildView()).setCancelable(false)
						.setPositiveButton(getResources().getString(R.string.ok),
								ChangelogDismissListener.INSTANCE);
				changeLogBuilder.create().show();
			}
		}
		// Registered here and removed in onPause, so data callbacks arrive only while the screen
		// is in the foreground.
		DataModel.getInstance().addListener(this);
		// The purchase results arrive through onFeatureLevelChanged, which works because the
		// activity registered with BillingManager in onStart.
		BillingManager.getInstance().queryInAppPurchases();
		updateTitle();
		updateDrawerHeader();
        updateSearchItemVisibility();
		updateAds();
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a lookup that is still pending or running is recorded; onCreate restarts it after
		// recreation.
		if (geoCodingTask != null && geoCodingTask.getStatus() != AsyncTask.Status.FINISHED) {
			outState.putBoolean("geoCodingActive", true);
			outState.putString("geoCodingAddress", geoCodingTask.address);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Paired with the removal in onStop, so the billing manager does not keep calling a
		// stopped activity.
		BillingManager.getInstance().listeners.add(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		BillingManager.getInstance().listeners.remove(this);
	}

	public final void startGeocoding(final String address) {
		geoCodingTask = new GeocodingTask(this, address, this);
		// The task calls onAddressFound when done; the dialog below is indeterminate and
		// cancelable, and cancelling it goes to AppMainCancelListener.
		geoCodingTask.execute();
		String format = getString(R.string.searching_at_address);
		String title = String.format(format, address);
		progressDialog = ProgressDialog.show(this, "", title, true, true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new AppMainCancelListener(this));
	}

	/**
	 * Dispatches activity results from activities which were started for a result.
	 * @param requestCode A code can be used to identify the call.
	 * @param resultCode The result code which shows whether the decision was
	 * positive or negative.
	 * @param data An intent which may contain more data (such as the recognized speech).
	 */
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode,
									   final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 7771: voice search, 7777: report of a missing POI
		if (requestCode == 7771) {
			if (resultCode == Activity.RESULT_OK) {
				// get a list of possible results
				ArrayList<String> thingsYouSaid = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// The first entry is used, and it is appended to the text already in the field
				// instead of replacing it.
				if (!thingsYouSaid.isEmpty()) {
					AutoCompleteTextView searchView = (AutoCompleteTextView) searchMenuItem
							.getActionView().findViewById(R.id.searchTextView);
					searchView.append(thingsYouSaid.get(0));
					searchView.post(new SearchFocusRunnable(this, searchView));
				}
			}
		} else if (requestCode == 7777) {
			if (resultCode == Activity.RESULT_OK) {
				Snackbar.make(findViewById(R.id.mainCoordLayout),
						R.string.report_successful, Snackbar.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public final void onLocationTypeChanged(final LocationSource locationSource) {
		setProgressVisible(false);
		// Only a change matching the current source gives hints and status messages; a report for
		// any other source only hides the spinner.
		if (DataModel.getInstance().sourceState.source == locationSource) {
			// show initial user hint only first time
			SharedPreferences sharedPreferences =
					PreferenceManager.getDefaultSharedPreferences(this);
			final boolean showInitialHint = sharedPreferences
					.getBoolean(getResources().getString(R.string.show_initial_hint_key), true);
			// The welcome hint is shown once, and the stored false keeps it from showing again.
			if (showInitialHint) {
				Snackbar.make(findViewById(R.id.mainCoordLayout),
						R.string.initial_hint, Snackbar.LENGTH_LONG).show();
				// do not show again
				SharedPreferences.Editor editor =
						PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putBoolean(getResources().getString(R.string.show_initial_hint_key), false);
				editor.apply();
			} else if (BillingManager.getInstance().getFeatureLevel() == 1) {
				final boolean showProVersionHint = PreferenceManager.getDefaultSharedPreferences(this)
						.getBoolean(getResources().getString(R.string.show_pro_version_key), true);
				final long firstStartTime = PreferenceManager.getDefaultSharedPreferences(this)
						.getLong(getResources().getString(R.string.first_start_key), -1);
				// 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. If no first start time was
				// stored, firstStartTime is -1, so the elapsed value exceeds a day and the hint
				// can show.
				long elapsedMillis = System.currentTimeMillis() - firstStartTime;
				// only show this message after one day
				if (showProVersionHint && elapsedMillis > 24 * 60 * 60 * 1000) {
					// show a hint that the pro version provides more data
					Snackbar proVersionHintSnackbar = Snackbar.make(
							findViewById(R.id.mainCoordLayout), R.string.purchase_pro_version_hint,
							5000);
					LocationButtonListener onClickListener = new LocationButtonListener(this);
					proVersionHintSnackbar.setAction(R.string.unlock_pro, onClickListener);
					proVersionHintSnackbar.show();
					SharedPreferences.Editor editor =
							PreferenceManager.getDefaultSharedPreferences(this).edit();
					editor.putBoolean(getResources().getString(R.string.show_pro_version_key), false);
					editor.apply();
				}
			}
			// The dialogs appear only when the status differs from previousStatus, so repeated
			// callbacks with the same status do not repeat them.
			if (DataModel.getInstance().getStatus() != DataModel.getInstance().getActiveState().previousStatus) {
				// inform user if the remote server has returned no data (3) or an error (4)
				if (DataModel.getInstance().getStatus() == 3) {
					DialogUtils.showMessage(this, R.string.info, R.string.empty_poi_list);
				} else if (DataModel.getInstance().getStatus() == 4) {
					DialogUtils.showMessage(this, R.string.error, R.string.fetch_error);
				}
			}
		}
	}

	@Override
	public final void onLoadStatusChanged(final SearchState searchState) {
		// Any load status change shows the spinner; onLocationTypeChanged and onPause hide it
		// again.
		setProgressVisible(true);
		// inform the user if the search server has been changed
		if (searchState == SearchState.eSwitchedServer) {
			Snackbar.make(findViewById(R.id.mainCoordLayout), R.string.switching_server,
					5000).show();
		}
	}

	/**
	 * Updates the drawers header with the current version info.
	 */
	public final void updateDrawerHeader() {
		NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
		int proItemId = R.id.menu_drawer_pro_info;
		MenuItem proDataMenuItem = navigationView.getMenu().findItem(proItemId);
		// The pro info entry is hidden only at feature level 2.
		proDataMenuItem.setVisible(BillingManager.getInstance().getFeatureLevel() != 2);
		View headerLayout = navigationView.getHeaderView(0);
		int resId = R.id.drawerHeaderSubTitleTextView;
		TextView versionTextView = (TextView) headerLayout.findViewById(resId);
		versionTextView.setText(VersionUtils.getVersionText(this));
	}

	@Override
	public final void onFeatureLevelChanged(final ChangeKind changeKind) {
		// The thank-you message is shown only for a change caused by a purchase; other feature
		// level changes just refresh the drawer and ads.
		if (changeKind == ChangeKind.eChangeAfterPurchase) {
			DialogUtils.showMessage(this, R.string.thanks, R.string.thank_you_for_purchasing_pro);
		}
		updateDrawerHeader();
		updateAds();
	}

	@Override
	public final void onDataChanged(final UpdateScope updateScope) {
		// Every data change refreshes the title, the drawer's checked entry, the search item, the
		// header and the ads.
		updateTitle();
		// update the check status if location mode has been changed with the action drawers
		NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
		boolean selectCurrent = DataModel.getInstance().sourceState.source ==
                LocationSource.eUserLocation;
        int candidate = selectCurrent ? R.id.menu_drawer_search_near_location
                : R.id.menu_drawer_search_at_address;
		navigationView.setCheckedItem(candidate);
        updateSearchItemVisibility();
        updateDrawerHeader();
        updateAds();
	}

    /**
     * Ensure that the search menu item is visible only if the location search type
     * has been selected.
     */
    public final void updateSearchItemVisibility() {
        // Does nothing before the options menu exists; onCreateOptionsMenu calls this again once
        // the item is there.
        if (searchMenuItem != null) {
            boolean useSearchMode = DataModel.getInstance().sourceState.source ==
                    LocationSource.eSearchLocation;
            searchMenuItem.setVisible(useSearchMode);
        }
    }

	/**
	 * Updates the title and the subtitle of the action bar.
	 */
	public final void updateTitle() {
		String contextText;
		// For the user location, the nearby title gets the formatted accuracy in parentheses only
		// when the setting is on and a recent fix exists.
		if (DataModel.getInstance().sourceState.source ==
                LocationSource.eUserLocation) {
			contextText = getString(R.string.nearby);
			final boolean showAccuracy = PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean(getResources().getString(R.string.show_accuracy_key), false);
			if (showAccuracy && DataModel.getInstance().hasLocation() &&
					DataModel.getInstance().getActiveLocation().isRecent()) {
				StringBuilder accuracyStringBuilder = new StringBuilder(contextText)
                        .append(" (").append(UnitFormatter.formatAccuracy(this,
						DataModel.getInstance().getActiveLocation().location.getAccuracy()))
						.append(")");
				contextText = accuracyStringBuilder.toString();
			}
		} else {
			contextText = getString(R.string.at_address);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(contextText);
			// A subtitle appears for a recent fix, or for any location in search mode; an empty
			// summary gives null, so no blank subtitle is shown.
			if (DataModel.getInstance().hasLocation() &&
					(DataModel.getInstance().getActiveLocation().isRecent() ||
							DataModel.getInstance().sourceState.source == LocationSource.eSearchLocation)) {
				String addressName = DataModel.getInstance().getActiveLocation().address.getSummary();
				actionBar.setSubtitle(!addressName.equals("") ? addressName : null);
			} else {
				actionBar.setSubtitle(null);
			}
		}
	}

	/**
	 * Shows the current ads depending on consent and in-app purchases.
	 */
	public final void updateAds() {
		LinearLayout adViewLinearLayout = (LinearLayout) findViewById(R.id.adViewLinearLayout);
		// The ad area is hidden at feature level 2 and visible otherwise, while ads are loaded
		// only at level 1.
		adViewLinearLayout.setVisibility(BillingManager.getInstance().getFeatureLevel() == 2
				? View.GONE : View.VISIBLE);
		if (BillingManager.getInstance().getFeatureLevel() == 1) {
			if (!adShown && consentChecked) {
				final TextView adTextView = (TextView) findViewById(R.id.adTextView);
				// The text view is hidden while the ad view is shown; BannerAdListener gets both
				// views.
				adTextView.setVisibility(View.INVISIBLE);
				final AdView adView = (AdView) findViewById(R.id.adView);
				adView.setVisibility(View.VISIBLE);
				adView.setAdListener(new BannerAdListener(this, adTextView, adView));
				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				adView.loadAd(adRequestBuilder.build());
				loadInterstitialAd();
				// Set after both requests are sent, so later calls skip loading until
				// onConsentGiven clears the flag.
				adShown = true;
			}
		}
	}

	public final void loadInterstitialAd() {
		String unitId = getString(R.string.admob_ad_unit_id_interstitial_ad);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		InterstitialAd.load(this, unitId, adRequestBuilder.build(),
				new InterstitialOwner() {
					@Override
					public final void onAdLoaded(InterstitialAd loadedAd) {
						InterstitialAd ad = loadedAd;
						// Kept in the activity field so searchAddress can show it later.
						interstitialAd = ad;
						// The callback gets this InterstitialOwner and can reach the activity
						// through its activity field.
						ad.setFullScreenContentCallback(new MainInterstitialCallback(this));
					}

					@Override
					public final void onAdFailedToLoad(LoadAdError loadAdError) {
						String error =
								String.format("Failed to load interstitial ad (%s)", loadAdError);
						// On failure only the error is logged, and interstitialAd keeps its
						// previous value.
						ErrorLogger.getInstance().log(error);
					}
				});
	}

	public final void searchAddress(final String address) {
		// At level 1 the interstitial is shown when one has loaded; the lookup then starts either
		// way.
		if (BillingManager.getInstance().getFeatureLevel() == 1) {
			if (interstitialAd != null) {
				interstitialAd.show(this);
			}
		}
		startGeocoding(address);
		// Collapsing runs the expand listener's collapse branch, which clears the text and hides
		// the keyboard.
		searchMenuItem.collapseActionView();
	}

	@Override
	public final void onAddressFound(final LocationFix location) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A null location means the address could not be resolved; the error is shown and the data
		// model is left unchanged.
		if (location == null) {
			DialogUtils.showMessage(this, R.string.error, R.string.address_not_found);
			return;
		}
		DataModel.getInstance().setSearchLocation(location, false);
	}

	public final void cancelGeocoding() {
		if (geoCodingTask != null) {
			AsyncTask.Status taskStatus = geoCodingTask.getStatus();
			// Only a task in RUNNING state is cancelled and cleared; a pending or finished task
			// keeps its reference.
			if (taskStatus == AsyncTask.Status.RUNNING) {
				geoCodingTask.cancel(true);
				geoCodingTask = null;
			}
		}
	}

	public final void setProgressVisible(final boolean flag) {
		// Safe to call before the menu exists, as onCreateOptionsMenu does through its own call.
		if (progressMenuItem != null) {
			progressMenuItem.setVisible(flag);
		}
	}

    /**
     * Feeds the search field with Places autocomplete predictions. The Filter runs
     * performFiltering on a worker thread and publishResults on the UI thread, which swaps the
     * predictions list.
     */
    public final class PlacesAutocompleteAdapter extends ArrayAdapter {

        public final AppMainActivity activity = AppMainActivity.this;
        public final Context context;
        public final PlacesClient placesClient;
        /**
         * Replaced only when a filter run returns at least one prediction.
         */
        public List<AutocompletePrediction> predictions;

		public PlacesAutocompleteAdapter(final Context context) {
			super(context, R.layout.layout_list_item_autocomplete);
			this.context = context;
			placesClient = Places.createClient(context);
		}

		@Override
		public final int getCount() {
			// predictions is null until the first successful filter run: no suggestions yet.
			return predictions == null ? 0 : predictions.size();
		}

		@Override
		public final Object getItem(final int position) {
			// The full text of the prediction is the string the field takes when a row is picked.
			return predictions.get(position).getFullText(null).toString();
		}

		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent) {
			final String itemText = predictions.get(position).getFullText(null).toString();
            View overallView = convertView;
            // Reuses a recycled row when the list passes one, and inflates a new row only
            // otherwise.
            if (overallView == null) {
                LayoutInflater layoutInflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                overallView = layoutInflater.inflate(R.layout.layout_list_item_autocomplete, parent,
                        false);
            }
			LinearLayout autoCompleteLinearLayout =
					(LinearLayout) overallView.findViewById(R.id.autoCompleteTextViewLinearLayout);
			TextView itemTextView = (TextView) overallView.findViewById(R.id.autoCompleteTextView);
			ImageView itemImageView = (ImageView) overallView.findViewById(R.id.autoCompleteImageView);
			itemTextView.setText(itemText);
			// A tap on the row hands the text to RecentSearchClickListener; the image passes the
			// same text to SuggestionClickListener along with the search field.
			autoCompleteLinearLayout.setOnClickListener(
					new RecentSearchClickListener(this, itemText));
			View actionLayout = AppMainActivity.this.searchMenuItem.getActionView();
			AutoCompleteTextView searchView = (AutoCompleteTextView) actionLayout
					.findViewById(R.id.searchTextView);
			itemImageView.setOnClickListener(new SuggestionClickListener(searchView, itemText));
			return overallView;
		}

		@Override
		public final Filter getFilter() {
			return new Filter() {
				@Override
				public final FilterResults performFiltering(final CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					List<AutocompletePrediction> results = new ArrayList<>();
					// Skip the autocomplete query if no constraints are given.
					if (constraint != null) {
                        results = findMatchingAddresses(constraint.toString());
					}
					filterResults.values = results;
					// A null list means the query failed, which gives a count of 0.
					if (results != null) {
						filterResults.count = results.size();
					} else {
						filterResults.count = 0;
					}
					return filterResults;
				}

				@Override
				public final void publishResults(final CharSequence constraint, final FilterResults results) {
					// On empty or failed results the old predictions stay in place and the view is
					// told the data is invalid.
					if (results != null && results.count > 0) {
						predictions = (List<AutocompletePrediction>) results.values;
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}

        /**
         * Queries the address candidates synchronously, waiting at most five seconds;
         * it is called from the filter's background thread.
         * @param query The current search prefix.
         * @return The list with the address candidates, or null if the query failed.
         */
        private List<AutocompletePrediction>
        findMatchingAddresses(final String query) {
            // Stays null when the query fails or times out, which performFiltering treats as no
            // results.
            List<AutocompletePrediction> allPredictions = null;
            FindAutocompletePredictionsRequest.Builder predictionsBuilder =
                    FindAutocompletePredictionsRequest.builder();
            // The GEOCODE filter limits predictions to geocoding results rather than businesses.
            predictionsBuilder.setTypeFilter(TypeFilter.GEOCODE);
            String packageName = context.getPackageName();
            if (packageName.contains("cashgrouplocator") || packageName.contains("cashpoollocator")) {
                // For these packages, predictions are limited to the country code "de".
                predictionsBuilder.setCountry("de");
            }
            predictionsBuilder.setQuery(query);
            FindAutocompletePredictionsRequest request = predictionsBuilder.build();
            Task<FindAutocompletePredictionsResponse> predictionsResponse =
                    placesClient.findAutocompletePredictions(request);
            try {
                // Blocks for up to 5 seconds, which is allowed only because the Filter calls this
                // off the UI thread.
                Tasks.await(predictionsResponse,
                        5L,
                        TimeUnit.SECONDS);
                FindAutocompletePredictionsResponse response = predictionsResponse.getResult();
                allPredictions = response.getAutocompletePredictions();
            } catch (ExecutionException | InterruptedException | TimeoutException
                    | RuntimeExecutionException ignore) {
                // no suggestions if the query fails or times out
            }
            return allPredictions;
        }

	}
}
