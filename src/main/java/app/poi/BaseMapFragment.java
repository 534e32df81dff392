package app.poi;

import app.consent.ScreenUtils;
import app.core.PlacesModel;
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

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.alratia.bakerylocator.R;

import mapcore.CreateOperation;
import mapcore.MapViewController;
import mapcore.MapViewDelegate;
import mapcore.ResumeOperation;
import mapcore.StartOperation;

import util.AppSettingsUtils;
import util.BuildFlavor;
import util.MapUtils;

import map.GoogleMapHandle;
import map.OnMapReadyListener;

/**
 * Base for showing a map with points of interest,
 * with floating action buttons placed over it.
 */
public abstract class BaseMapFragment extends Fragment implements OnMapReadyListener {



    public static final int DEFAULT_MAP_ID;
    static {
        DEFAULT_MAP_ID = 0;
    }

    public MapView mapView = null;

    /**
     * Null until onMapReady; click listeners check it before touching the map.
     */
    public GoogleMapHandle googleMap = null;

    /**
     * The Floating Action Button to toggle between default map and map:-satellite.
     */
    public FloatingActionButton layerFab = null;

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

    public abstract int getMapType();

    @Override
    public final void onMapReady(@NonNull final GoogleMapHandle googleMap) {
        // Assigned before setupMap, which uses googleMap.
        this.googleMap = googleMap;
        setupMap();
    }



    /**
     * Does nothing by default; subclasses override it for the reset button.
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
        // The Builder copies the current policy before permitAll; the finally block restores the
        // saved policy even if map creation throws.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
        try {
            final MapViewController controller = mapView.r;
            controller.dispatch(savedInstanceState, new CreateOperation(controller, savedInstanceState));
            // With no delegate after creation, a fallback is shown inside the map view.
            if (null == mapView.r.delegate) {
                MapViewController.showFallback(mapView);
            }
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
        mapView.a(this);

        layerFab = fragmentView.findViewById(R.id.fabChangeLayer);

        resetFab = fragmentView.findViewById(R.id.fabResetMap);
        resetFab.setOnClickListener(new ResetMapClickListener(this));

        // The icon shows the layer a tap switches to: the map icon while satellite is on.
        final int iconResource = AppSettingsUtils.isSatelliteEnabled(getContext(), getMapType()) ? R.drawable.ic_fab_map : R.drawable.ic_fab_satellite;
        layerFab.setImageResource(iconResource);
        layerFab.setOnClickListener(new LayerToggleClickListener(this));

        // Limited builds centre the reset button at the bottom with an 8 dp margin and hide the
        // layer button.
        if (BuildFlavor.isLimited(requireContext())) {
            final ViewGroup.LayoutParams p = resetFab.getLayoutParams();
            // This cast throws ClassCastException unless the reset button's parent is a
            // CoordinatorLayout.
            CoordinatorLayout.f_2 lp = (CoordinatorLayout.f_2)p;
            lp.setMarginStart(0);
            lp.setMarginEnd(0);
            final int margin = (int)ScreenUtils.dpToPx(requireContext(), 8f);
            lp.setMargins(0, 0, 0, margin);
            lp.c = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layerFab.setVisibility(View.GONE);
        }

        MapUtils.prepareMapView(mapView);
        return fragmentView;
    }



    @Override
    public final void onDestroy() {
        final MapViewController controller = mapView.r;
        final MapViewDelegate delegate = controller.delegate;
        // With a delegate the event is forwarded; otherwise trimPending is called with this
        // event's value instead.
        if (null != delegate) {
            delegate.onDestroy();
        } else {
            controller.trimPending(1);
        }
        // The map view is torn down before the fragment's own onDestroy.
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onPause() {
        final MapViewController controller = mapView.r;
        final MapViewDelegate delegate = controller.delegate;
        if (null != delegate) {
            delegate.onPause();
        } else {
            controller.trimPending(5);
        }
        // The map view pauses before the fragment, mirroring onResume, where super runs first.
        super.onPause();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // mapView is null if this arrives before onCreateView.
        if (null != mapView) {
            final MapViewDelegate delegate = mapView.r.delegate;
            if (null != delegate) {
                delegate.onLowMemory();
            }
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        final MapViewController controller = mapView.r;
        // No bundle is passed; saved state is only used at creation.
        controller.dispatch(null, new ResumeOperation(controller));

        final View fragmentView = requireView();
        final FloatingActionButton reset = fragmentView.findViewById(R.id.fabResetMap);
        final PlacesModel model = PlacesModel.getInstance();
        // The reset icon reflects whether the location in use comes from the user's own location.
        final int iconResource = (model.locationState.source == LocationSource.eUserLocation) ? R.drawable.ic_fab_reset_map_ul : R.drawable.ic_fab_reset_map_sl;
        reset.setImageResource(iconResource);

    }


    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        final MapViewController controller = mapView.r;
        final MapViewDelegate delegate = controller.delegate;
        if (null != delegate) {
            delegate.onSaveInstanceState(outState);
        } else {
            // Without a delegate, previously saved map state is copied into outState so it is not
            // lost.
            final Bundle savedState = controller.savedState;
            if (null != savedState) {
                outState.putAll(savedState);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        final MapViewController controller = mapView.r;
        // No bundle is passed; saved state is only used at creation.
        controller.dispatch(null, new StartOperation(controller));
    }

    @Override
    public final void onStop() {
        // The fragment stops before the map view; with no delegate, trimPending gets this event's
        // value instead.
        super.onStop();
        final MapViewController controller = mapView.r;
        final MapViewDelegate delegate = controller.delegate;
        if (null != delegate) {
            delegate.onStop();
        } else {
            controller.trimPending(4);
        }
    }
}
