package app.poi;

import app.consent.ScreenUtils;
import app.core.DataModel;
import app.places.Place;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.util.MapUtils;

public class PoiMapFragment2 extends BaseMapFragment {


    public Place poi;



    /**
     * <p>Empty public default ctor.</p>
     */
    public PoiMapFragment2() {

        super();
        poi = null;



    }

    @Override
    public final int getMapKind() {
        // The same value 2 is passed to MapUtils in setupMap; keep them in step.
        return 2;
    }

    @Override
    public final void setupMap() {

        // prepareMapView also runs at the end of onCreateView; it runs again here once the map is
        // ready.
        MapUtils.prepareMapView(mapView);

        // Set the places model on the map.
        googleMap.setLocationSource(DataModel.getInstance());
        MapUtils.configureControls(googleMap);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        MapUtils.applySettings(googleMap, 2, getContext());
        MapUtils.applyLocationLayer(googleMap, getContext());

        MapUtils.addPoiMarker(googleMap, 2, poi);

        final DataModel model = DataModel.getInstance();
        // The camera is fitted only when a location is known; setup uses preset 1 and reset uses
        // 2.
        if (model.hasLocation()) {

            addPoiMarkers(1);
        }
    }

    /**
     * This is called when the reset button is clicked to discard the customised view
     */
    @Override
    public final void resetMap() {

        // Before the map is ready, reset does nothing.
        if (null != googleMap) {
            final DataModel model = DataModel.getInstance();
            if (model.hasLocation()) {
                addPoiMarkers(2);
            }
        }
    }

    public final void addPoiMarkers(final int preset) {
        // The list holds only this fragment's place, which stays null until onViewCreated sets it.
        final ArrayList<Place> pois = new ArrayList<>();
        pois.add(poi);

        final DataModel model = DataModel.getInstance();

        // 50 dp of padding is converted to pixels for fitting the camera.
        final int paddingStart = (int)ScreenUtils.dpToPx(this.requireContext(), 50f);
        MapUtils.showPois(preset, googleMap, mapView, model.getActiveLocation(), pois, paddingStart);


    }





    /**
     * This hook is called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has
     * returned, but before any saved state has been restored in to the view.
     *
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState If non-null, this fragment is being re-created from a previous saved
     *                           state as given here.
     */
    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle bundle = this.requireArguments().getBundle("poi");
        // setupMap and addPoiMarkers read poi, which stays null until this runs.
        poi = Place.fromBundle(bundle);

    }




}
