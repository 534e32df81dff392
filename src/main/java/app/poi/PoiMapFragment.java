/*
 * Keeps a Google Map in sync with the DataModel's active location and POIs. setupMap wires the
 * click listeners and calls refreshMap once the map exists. refreshMap then runs on resume, on
 * every data change and after resetMap. updateStatus uses the same mode scheme as the list
 * fragment (2 for no location, 3 for a location only, 4 for POIs) and moves the camera only when
 * that mode changes. The markers list mirrors the markers on the map so each refresh can update,
 * remove or add markers instead of redrawing all of them.
 */
package app.poi;

import app.consent.ScreenUtils;
import app.consent.StringUtils;
import app.core.PlacesListener;
import app.core.DataModel;
import app.listeners.MapLoadCallback;
import app.places.SearchState;
import app.places.LocationSource;
import app.places.Place;
import app.places.SourcedId;
import app.places.SourcedRequest;
import app.places.UpdateScope;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.alratia.bakerylocator.R;

import app.util.BuildFlavor;
import app.util.MapClickCallback;
import app.util.MapUtils;

import app.display.DisplayScale;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class PoiMapFragment extends BaseMapFragment implements PlacesListener {
    /**
     * Marker objects currently on the map. This list must stay aligned with the map, so every map
     * clear also clears it.
     */
    public final ArrayList<Marker> markers = new ArrayList<>();
    public SourcedRequest updateStatus = new SourcedRequest(null, 1);
    @Override
    public final void setupMap() {
        GoogleMap map = this.googleMap;
        Context context = getContext();
        // On Wear only info window clicks are handled. Elsewhere marker clicks go to
        // MapClickCallback as well.
        if (BuildFlavor.isWear(context)) {
            map.setOnInfoWindowClickListener(new MapLoadCallback(context));
        } else {
            MapClickCallback clickCallback = new MapClickCallback(context);
            map.setOnMarkerClickListener(clickCallback);
            MapLoadCallback loadCallback = new MapLoadCallback(context);
            map.setOnInfoWindowClickListener(loadCallback);
        }

        // DataModel serves as the map's location source.
        this.googleMap.setLocationSource(DataModel.getInstance());

        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        refreshMap();
    }


    @Override
    public final void resetMap() {
        // Forcing mode 1 makes the next refresh treat the state as new, so the camera is
        // repositioned even if POIs are already shown.
        updateStatus.mode = 1;
        refreshMap();
    }

    public final void refreshMap() {
        GoogleMap map = this.googleMap;
        // Before setupMap has a map, calls from onResume or onDataChanged do nothing. setupMap
        // calls refreshMap again once the map is set.
        if (map != null) {
            MapUtils.configureControls(map);
            ((FloatingActionButton)
                    requireView().findViewById(R.id.fabResetMap)).
                    setImageResource(DataModel.getInstance().sourceState.source ==
                            LocationSource.eUserLocation ? R.drawable.ic_fab_reset_map_ul : R.drawable.ic_fab_reset_map_sl);
            MapUtils.applySettings(this.googleMap, 1, getContext());
            MapUtils.applyPadding(this.googleMap, getContext());

            if ((updateStatus.key == null) ||
                    !updateStatus.key.equals(DataModel.getInstance().sourceState)) {
                updateStatus = new SourcedRequest(new SourcedId(DataModel.getInstance().sourceState), 1);
            }

            if (DataModel.getInstance().hasPois()) {
                // Show the current target location together with the first POIs
                if (updateStatus.mode != 4) {
                    MapUtils.showPois(2, this.googleMap, requireView(), DataModel.getInstance().getActiveLocation(),
                            DataModel.getInstance().getActivePois().subList(0, Math.min(DataModel.getInstance().getActivePois().size(), 5)),
                            (int) ScreenUtils.dpToPx(requireContext(), 25.0F));
                }

                // A copy of the POIs, so matched POIs can be removed. Whatever remains afterwards
                // still needs a new marker.
                HashSet<Place> pois = new HashSet<>(DataModel.getInstance().getActivePois());

                // Update existing markers, remove markers without matching POI
                Iterator<Marker> markerIterator = markers.iterator();
                while(markerIterator.hasNext()) {
                    Marker marker = markerIterator.next();
                    boolean exists = false;
                    for (Place poi : pois) {
                        LatLng position = marker.getPosition();
                        // A marker matches a POI only when both position and title equal the POI's
                        // fix and name. A moved or renamed POI gets a new marker and its old one
                        // is removed.
                        if (position.equals(poi.fix.toLatLng()) &&
                                marker.getTitle() != null &&
                                marker.getTitle().equals(poi.name)) {
                            exists = true;
                            BitmapDescriptor icon = DisplayScale.getInstance().getIcons(poi).getDescriptor();
                            marker.setIcon(icon);
                            String snippet = StringUtils.join(poi.getDetailLines(1), "\n").toString();
                            marker.setSnippet(snippet);
                            // Removing from the set during the for-each is only valid because the
                            // loop breaks right after.
                            pois.remove(poi);
                            break;
                        }
                    }
                    if (!exists) {
                        marker.remove();
                        // Uses the iterator's remove so the markers list can be changed while it
                        // is being iterated.
                        markerIterator.remove();
                    }
                }

                for (Place poi : pois) {
                    Marker marker = MapUtils.addPoiMarker(this.googleMap, 1, poi);
                    // addPoiMarker may return null, and such POIs are not tracked.
                    if (marker != null) {
                        markers.add(marker);
                    }
                }
                updateStatus.mode = 4;
            } else {
                if (DataModel.getInstance().hasLocation()) {
                    if (updateStatus.mode != 3) {
                        MapUtils.moveToLocation(2, this.googleMap, DataModel.getInstance().getActiveLocation());
                        // Clearing the map removes every marker, so the markers list is emptied
                        // with it.
                        this.googleMap.clear();
                        markers.clear();
                    }
                    updateStatus.mode = 3;
                } else {
                    if (updateStatus.mode != 2) {
                        // Without a location, the camera shows latitude and longitude 0 at zoom 2.
                        MapUtils.moveCamera(2, this.googleMap, CameraUpdateFactory.newLatLngZoom(new LatLng(0.0, 0.0), 2.0F));
                        this.googleMap.clear();
                        markers.clear();
                    }
                    updateStatus.mode = 2;
                }
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the status saved in onSaveInstanceState, so a recreated fragment in the
            // same state keeps its camera instead of refitting.
            updateStatus = SourcedRequest.fromBundle(savedInstanceState.getBundle("locationUpdateStatus"));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        DataModel.getInstance().removePlacesListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        DataModel.getInstance().addListener(this);
        refreshMap();
    }


    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("locationUpdateStatus", SourcedRequest.toBundle(updateStatus));
    }


    /**
     * The map ignores location type, load status and azimuth changes. Only data changes trigger
     * refreshMap.
     */
    @Override
    public final void onLocationTypeChanged(LocationSource type) { }

    @Override
    public final void onLoadStatusChanged(SearchState status) { }

    @Override
    public final void onAzimuthChanged(float azimuth) { }

    @Override
    public final void onDataChanged(UpdateScope updateScope) {
        refreshMap();
    }

    @Override
    public final int getMapKind() { return 1; }
}
