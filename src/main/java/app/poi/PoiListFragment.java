/*
 * Shows the active POIs from the shared DataModel as a list and keeps that list in sync with the
 * model through the PlacesListener callbacks. onResume registers the fragment and does a full list
 * rebuild, and onPause unregisters it. updateListView tracks a small state in updateStatus (mode 2
 * for no location, 3 for a location without POIs, 4 for POIs shown). It swaps in a fresh
 * PoiAdapter only when that state changes, so repeated updates in the same state keep the adapter.
 * Clicks either open details or pass the POI to a PoiMapFragment, and long presses (not on Wear)
 * open a context menu of actions on selectedPoi.
 */
package app.poi;

import app.consent.IntentUtils;
import app.consent.ScreenUtils;
import app.core.PlacesListener;
import app.core.DataModel;
import app.places.SearchState;
import app.places.LocationSource;
import app.places.Place;
import app.places.SearchSession;
import app.places.SourcedId;
import app.places.SourcedRequest;
import app.places.UpdateScope;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.activities.ReportErroneousActivity;
import de.alratia.osmlocator.base.views.CompassView;

import app.settings.DisplaySettings;
import app.util.BuildFlavor;
import app.util.PermissionUtils;
import app.util.PoiMarkerBinder;
import app.display.DisplayScale;

import java.util.ArrayList;

/**
 * Fragment showing a list of nearby or searched POIs
 */
public class PoiListFragment extends ListFragment implements PlacesListener {

    /**
     * Set in onCreateView and read by updateListView and reloadPois. They are null until the view
     * exists.
     */
    public View emptyView;
    public TextView emptyTextView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Last tapped POI. It is stored in a field because the tablet branch hands this fragment, not
     * the POI, to CameraMoveCallback.
     */
    public Place clickedPoi;
    /**
     * POI the context menu was opened on. It is written in onCreateContextMenu and read in
     * onContextItemSelected.
     */
    public Place selectedPoi;

    /**
     * Starts with no key and mode 1, so the first updateListView always creates a keyed status and
     * treats the list as a fresh state.
     */
    public SourcedRequest updateStatus = new SourcedRequest(null, 1);


    @Override
    public final void onAzimuthChanged(float azimuth) {
        // Only rows currently attached to the ListView are touched. Rows scrolled out are rebound
        // through PoiAdapter when they reappear.
        ListView mList = getListView();
        for (int i = 0; i < mList.getChildCount(); i++) {
            CompassView compassView = mList.getChildAt(i)
                    .findViewById(R.id.listItemCompassView);
            if (compassView != null) {
                // Skips redraws for tiny changes. For example, rotation 10.05 and azimuth 10.1
                // differ by 0.05, so the compass is not invalidated.
                if (Math.abs(compassView.rotation - azimuth) > 0.1f) {
                    compassView.rotation = azimuth;
                    compassView.invalidate();
                }
            }
        }
    }

    /**
     * Handle click on POI entry
     *
     * @param position List position of clicked POI
     */
    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        ListView minePoiListView = requireView().findViewById(android.R.id.list);
        // On Wear a header view is added, and getItemAtPosition returns null for it, so tapping
        // the header is ignored by the null check below.
        clickedPoi = (Place) minePoiListView.getItemAtPosition(position);

        if (clickedPoi != null) {
            if (!ScreenUtils.isTablet(requireContext()) || BuildFlavor.isWear(requireContext()) || BuildFlavor.isSimpleMode(requireContext())) {
                // Not running in tablet mode or Wear mode - open details
                IntentUtils.showDetails(getActivity(), clickedPoi);
            } else {
                // Running in tablet mode - hand the POI over to the map fragment via callback
                for (Fragment fragment : requireActivity().getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof PoiMapFragment) {
                        PoiMapFragment mapFragment = (PoiMapFragment) fragment;
                        // Each PoiMapFragment found gets its own async callback, which runs once
                        // that map is ready. clickedPoi must be set before this call.
                        mapFragment.mapView.getMapAsync(new CameraMoveCallback(this));
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialize the empty list adapter
        setListAdapter(new PoiAdapter(getContext()));

        // Setup swipe for refresh callback
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        int colorPrimary;
        // Reads the theme's colorPrimary for the refresh spinner, with black as the fallback. The
        // TypedArray must be recycled after reading.
        TypedArray typedArray = requireContext().obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        colorPrimary = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
        swipeRefreshLayout.setColorSchemeColors(colorPrimary);

        // No long-press context menu on Wear, so the Wear list header never reaches
        // onCreateContextMenu.
        if (!BuildFlavor.isWear(requireContext())) {
            registerForContextMenu(getListView());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Show snackbar on erroneous report successful
        if ((requestCode == 7776) &&
                (resultCode == Activity.RESULT_OK)) {
            Snackbar
                    .make(requireActivity().findViewById(R.id.mainCoordLayout), R.string.report_successful, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public final boolean onContextItemSelected(@NonNull MenuItem item) {
        // With no POI captured when the menu opened, every item falls through to false and other
        // handlers may process it.
        if (selectedPoi != null) {
            if (item.getItemId() == R.id.contextShowDetails) {
                IntentUtils.showDetails(getActivity(), selectedPoi);
                return true;
            } else if (item.getItemId() == R.id.contextReportErroneous) {
                Intent showDetailsIntent = new Intent(getContext(), ReportErroneousActivity.class);
                // The POI travels to the report screen as a Bundle under the "poi" extra.
                showDetailsIntent.putExtra("poi", Place.toBundle(selectedPoi));
                startActivityForResult(showDetailsIntent, 7776);
                return true;
            } else if (item.getItemId() == R.id.contextSearchInWeb) {
                IntentUtils.searchInWeb(getActivity(), selectedPoi);
                return true;
            } else if (item.getItemId() == R.id.contextOpenWebsite) {
                IntentUtils.openWebsite(getActivity(), selectedPoi);
                return true;
            } else if (item.getItemId() == R.id.contextNavigateTo) {
                IntentUtils.navigateTo(getActivity(), selectedPoi);
                return true;
            } else if (item.getItemId() == R.id.contextSendAddress) {
                IntentUtils.sendAddress(getActivity(), selectedPoi);
                return true;
            }
        }
        // Returns false for unknown items so the selection keeps propagating.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the state saved under the same key in onSaveInstanceState. This lets a
            // recreated fragment avoid resetting an adapter it would otherwise consider new.
            updateStatus = SourcedRequest.fromBundle(savedInstanceState.getBundle("locationUpdateStatus"));
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ListView minePoiListView = requireView().findViewById(android.R.id.list);
        // menuInfo is cast to AdapterContextMenuInfo, which holds because the menu is registered
        // on the ListView itself.
        selectedPoi = (Place) minePoiListView.getItemAtPosition(info.position);

        MenuInflater inflater = requireActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_context_listview, menu);

        // Show Open Website menu entry only if enabled and the POI has a website
        MenuItem openWebsiteMenuItem = menu.findItem(R.id.contextOpenWebsite);
        // The entry is shown only when the display setting is on and the POI's altName is
        // non-empty.
        openWebsiteMenuItem.setVisible(DisplaySettings.getInstance().websiteEnabled && !selectedPoi.altName.isEmpty());
    }

    @SuppressLint("NewApi")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment_poi_list, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer);
        emptyView = rootView.findViewById(R.id.emptyView);
        emptyTextView = rootView.findViewById(R.id.emptyTextView);

        FloatingActionButton emptyFab = rootView.findViewById(R.id.emptyFAB);
        // The button in the empty view uses ToggleListClickListener with this fragment.
        emptyFab.setOnClickListener(new ToggleListClickListener(this));

        // Adjust view paddings when running on Wear
        if (BuildFlavor.isWear(requireContext())) {
            ListView minePoiListView = rootView.findViewById(android.R.id.list);
            TextView headerView = (TextView) getLayoutInflater().inflate(R.layout.layout_wear_header, null);
            headerView.setText(R.string.nearby);
            // A Wear list gets a "nearby" header row. It shifts adapter positions, which is why
            // row lookups go through getItemAtPosition.
            minePoiListView.addHeaderView(headerView);

            Configuration config = requireContext().getResources().getConfiguration();
            if (config.isScreenRound()) {
                // On round screens, 50dp of bottom padding with clipToPadding off lets the last
                // rows scroll up past the curved edge instead of being cut off.
                minePoiListView.setPadding(0, 0, 0, (int) ScreenUtils.dpToPx(requireContext(), 50));
                minePoiListView.setClipToPadding(false);
            }

            View emptyViewContent = rootView.findViewById(R.id.emptyViewContent);
            emptyViewContent.setPadding(emptyViewContent.getPaddingLeft(), emptyViewContent.getPaddingTop(),
                    emptyViewContent.getPaddingRight(), (int) ScreenUtils.dpToPx(requireContext(), 40));

            // Pushes the empty state 58dp down on Wear so it does not overlap the header area.
            emptyView.setPadding(0, (int) ScreenUtils.dpToPx(requireContext(), 58), 0, 0);
        }
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        DataModel placesModel = DataModel.getInstance();
        // Undoes registerSensors from onResume so compass updates stop while paused.
        placesModel.sensorManager.unregisterListener(placesModel);
        DataModel.getInstance().removePlacesListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        DataModel.getInstance().addListener(this);
        DataModel.getInstance().registerSensors();
        // Scope 1 refills the adapter completely, catching up on model changes missed while the
        // fragment was paused.
        updateListView(1);
    }


    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("locationUpdateStatus", SourcedRequest.toBundle(updateStatus));
    }


    public final void reloadPois() {
        DisplayScale displayScale = DisplayScale.getInstance();
        // Starts a RefreshTask on the DisplayScale singleton alongside the reload.
        displayScale.new RefreshTask().execute();

        DataModel placesModel = DataModel.getInstance();
        LocationSource activeSource = DataModel.getInstance().sourceState.source;
        SearchSession session;
        // Picks the session for whichever source is active. Both its status and previousStatus are
        // reset to 1 before any reload starts.
        if (activeSource == LocationSource.eUserLocation) {
            session = placesModel.userLocationState;
        } else {
            session = placesModel.searchLocationState;
        }
        session.previousStatus = 1;
        session.status = 1;

        if (DataModel.getInstance().hasLocation()) {
            DataModel model = DataModel.getInstance();
            // Drop location and POIs of the active session before requesting new ones
            if (model.sourceState.source == LocationSource.eUserLocation) {
                SearchSession userSession = model.userLocationState;
                userSession.searchFix = null;
                userSession.previousResults.clear();
            } else {
                SearchSession searchSession = model.searchLocationState;
                searchSession.searchFix = null;
                searchSession.previousResults.clear();
            }
            model.startLoading(model.sourceState.source);
        } else {
            // No location available, so just stop the refresh indicator
            swipeRefreshLayout.setRefreshing(false);

            // Permission is requested only when the user-location source is active and permission
            // is missing. For a searched location, just the spinner stops.
            if (!PermissionUtils.hasLocationPermission(getContext()) &&
                    DataModel.getInstance().sourceState.source == LocationSource.eUserLocation) {
                PermissionUtils.requestLocationPermission(getActivity());
            }
        }
    }

    public final void updateListView(int updateScope) {

        // When the model's source state no longer matches the stored key, the status is rebuilt at
        // mode 1. The next branch then always installs a fresh adapter, as no branch skips that
        // for mode 1.
        if ((updateStatus.key == null) ||
                !updateStatus.key.equals(DataModel.getInstance().sourceState)) {
            updateStatus = new SourcedRequest(new SourcedId(DataModel.getInstance().sourceState), 1);
        }

        if (DataModel.getInstance().hasPois()) {
            // A new adapter is installed only when entering the POI state. While already in mode
            // 4, the existing adapter is reused.
            if (updateStatus.mode != 4) {
                setListAdapter(new PoiAdapter(getContext()));
            }
            PoiAdapter adapter = (PoiAdapter) getListAdapter();
            ArrayList<Place> pois = DataModel.getInstance().getActivePois();
            // Scope 1 replaces all rows. Notifications are paused during the adds so the single
            // notifyDataSetChanged below triggers one redraw instead of one per POI.
            if (updateScope == 1) {
                adapter.setNotifyOnChange(false);
                adapter.clear();
                for (Place poi : pois) {
                    adapter.add(poi);
                }
            }
            // For scope 2 the rows are kept and only redrawn, which picks up changed details of
            // the same Place objects.
            adapter.notifyDataSetChanged();
            updateStatus.mode = 4;
        } else {
            if (DataModel.getInstance().hasLocation()) {
                // A location without POIs, or no location at all, leaves an empty adapter. Each is
                // only replaced on entering that state.
                if (updateStatus.mode != 3) {
                    setListAdapter(new PoiAdapter(getContext()));
                }
                updateStatus.mode = 3;
            } else {
                if (updateStatus.mode != 2) {
                    setListAdapter(new PoiAdapter(getContext()));
                }
                updateStatus.mode = 2;
            }
        }

        // Order matters: denied permission (user-location source only) wins over a model status of
        // 4 (fetch error text), which wins over 3 (empty-list text). Any other status hides the
        // empty view.
        if (getListAdapter().isEmpty()) {
            if (DataModel.getInstance().sourceState.source == LocationSource.eUserLocation &&
                    DataModel.getInstance().locationPermissionDenied) {
                emptyTextView.setText(R.string.location_permission_denied_empty_text);
                emptyView.setVisibility(View.VISIBLE);
            } else if (DataModel.getInstance().getStatus() == 4) {
                emptyTextView.setText(R.string.fetch_error);
                emptyView.setVisibility(View.VISIBLE);
            } else if (DataModel.getInstance().getStatus() == 3) {
                emptyTextView.setText(R.string.empty_poi_list);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLocationTypeChanged(LocationSource type) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void onLoadStatusChanged(SearchState status) {
        // Every load status change turns the spinner on, whatever the status value.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public final void onDataChanged(UpdateScope updateScope) {
        // Detail-only changes redraw rows (scope 2). Every other scope rebuilds the list (scope
        // 1).
        if (updateScope == UpdateScope.eDetailsChange) {
            updateListView(2);
        } else {
            updateListView(1);
        }
    }


    /**
     * Adapter that renders an entry of the POI list
     */
    public final class PoiAdapter extends ArrayAdapter<Place> {
        public PoiAdapter(Context context) {
            super(context, R.layout.layout_list_item_poi);
        }

        @Override
        @NonNull
        public final View getView(int position, View convertView, @NonNull ViewGroup parent) {
            Place poi = getItem(position);
            View view = convertView;

            // Recycles convertView when given. It inflates the row only when there is nothing to
            // reuse, and PoiMarkerBinder fills it either way.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) requireActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.layout_list_item_poi, parent, false);
            }

            PoiMarkerBinder.bindPoi(getContext(), view, poi);

            return view;
        }
    }

}
