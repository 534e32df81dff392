/*
 * Hosts a Google MapView in a fragment, passes the fragment lifecycle on to it, and places a
 * layer-toggle button and a reset button over the map. onCreateView inflates the layout, creates
 * the map view and requests the map asynchronously. When the map arrives, onMapReady stores it in
 * googleMap and calls the subclass's setupMap, so googleMap stays null until then. The layer
 * button's listener reads and writes the satellite setting keyed by getMapKind, and the reset
 * button's listener calls resetMap, which subclasses override. onResume picks the reset icon from
 * the shared DataModel's current location source.
 */
package app.poi;

import app.consent.ScreenUtils;
import app.core.DataModel;
import app.places.LocationSource;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.alratia.bakerylocator.R;


import app.util.AppSettingsUtils;
import app.util.BuildFlavor;
import app.util.MapUtils;


/**
 * Base for showing a map with points of interest,
 * with floating action buttons placed over it.
 */
public abstract class BaseMapFragment extends Fragment implements OnMapReadyCallback {



    public static final int DEFAULT_MAP_ID;
    static {
        DEFAULT_MAP_ID = 0;
    }

    /**
     * Assigned in onCreateView. Every lifecycle method except onLowMemory uses it without a null
     * check, so they rely on the view having been created.
     */
    public MapView mapView = null;

    /**
     * Null until onMapReady runs; LayerToggleClickListener checks it before touching the map.
     */
    public GoogleMap googleMap = null;

    /**
     * The Floating Action Button to toggle between default map and map:-satellite.
     */
    public FloatingActionButton layerFab = null;

    /**
     * Its click listener calls resetMap. onResume looks the button up again from the view to
     * change its icon.
     */
    public FloatingActionButton resetFab = null;






    /**
     * <p>Empty public default ctor.</p>
     */
    public BaseMapFragment() {

    }




    /**
     * <p>Setup the map.</p>
     */
    public abstract void setupMap();

    /**
     * Key under which the satellite setting is stored and read, so each subclass keeps its own
     * layer choice.
     */
    public abstract int getMapKind();

    /**
     * Final so that googleMap is always set before setupMap runs; subclasses put their map setup
     * in setupMap instead.
     */
    @Override
    public final void onMapReady(@NonNull final GoogleMap googleMap) {
        this.googleMap = googleMap;
        setupMap();
    }



    /**
     * Does nothing here. It is invoked by the reset button's listener, so subclasses override it
     * to restore their view.
     */
    public void resetMap() {

    }

    /**
     * <p>Inflates the map layout and sets up the map view and the floating action buttons.</p>
     *
     * @param inflater          The layout inflater
     * @param savedInstanceState If non-null, this fragment is being re-created
     *                          from a previous saved state as given here.
     *
     * @return the root view of the fragment.
     */
    @NonNull
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.layout_fragment_poi_base_map, container, false);

        mapView = fragmentView.findViewById(R.id.mapView);
        // The thread policy is relaxed while the map view is created.
        final StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        // Copies the current policy with every check permitted, so no thread-policy violation is
        // reported while MapView.onCreate runs. The finally block restores the saved policy even
        // if onCreate throws.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
        try {
            mapView.onCreate(savedInstanceState);
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
        // The map is delivered later through onMapReady on this fragment.
        mapView.getMapAsync(this);

        layerFab = fragmentView.findViewById(R.id.fabChangeLayer);

        resetFab = fragmentView.findViewById(R.id.fabResetMap);
        resetFab.setOnClickListener(new ResetMapClickListener(this));

        // The icon shows the layer the button will switch to: the map icon while satellite is on,
        // the satellite icon otherwise. This matches what LayerToggleClickListener sets after a
        // click.
        final int iconResource = AppSettingsUtils.isSatelliteEnabled(getContext(), getMapKind()) ? R.drawable.ic_fab_map : R.drawable.ic_fab_satellite;
        layerFab.setImageResource(iconResource);
        layerFab.setOnClickListener(new LayerToggleClickListener(this));

        // In the limited build flavor, the layer button is hidden and the reset button moves to
        // the bottom centre with no side margins and an 8 dp bottom margin. The cast assumes the
        // button's parent is a CoordinatorLayout.
        if (BuildFlavor.isLimited(requireContext())) {
            final ViewGroup.LayoutParams p = resetFab.getLayoutParams();
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)p;
            lp.setMarginStart(0);
            lp.setMarginEnd(0);
            final int margin = (int)ScreenUtils.dpToPx(requireContext(), 8f);
            lp.setMargins(0, 0, 0, margin);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layerFab.setVisibility(View.GONE);
        }

        MapUtils.prepareMapView(mapView);
        return fragmentView;
    }



    @Override
    public final void onDestroy() {
        // The map view is destroyed before the fragment's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onPause() {
        // The map view pauses before the fragment. CallSuper requires overriding subclasses to
        // keep this call.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Guards against a call before onCreateView has assigned mapView.
        if (null != mapView) {
            mapView.onLowMemory();
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // The reset icon depends on whether the shared model's location source is the user
        // location. Refreshing it on each resume makes it follow changes made while the fragment
        // was not resumed.
        final View fragmentView = requireView();
        final FloatingActionButton reset = fragmentView.findViewById(R.id.fabResetMap);
        final DataModel model = DataModel.getInstance();
        final int iconResource = (model.sourceState.source == LocationSource.eUserLocation) ? R.drawable.ic_fab_reset_map_ul : R.drawable.ic_fab_reset_map_sl;
        reset.setImageResource(iconResource);

    }


    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the map view's state into the same bundle that onCreateView later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Starts the map view after the fragment, the reverse of the order used in onStop.
        mapView.onStart();
    }

    @Override
    public final void onStop() {
        // The fragment stops before the map view.
        super.onStop();
        mapView.onStop();
    }
}
