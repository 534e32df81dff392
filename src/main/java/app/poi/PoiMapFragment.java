package app.poi;

import app.consent.IntentUtils;
import app.consent.ScreenUtils;
import app.consent.StringUtils;
import app.core.PlacesListener;
import app.core.PlacesModel;
import app.listeners.MapLoadCallback;
import app.places.LoadStatus;
import app.places.LocationSource;
import app.places.Place;
import app.places.SourcedId;
import app.places.SourcedRequest;
import app.places.UpdateScope;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.alratia.bakerylocator.R;

import app.util.BuildFlavor;
import app.util.MapClickCallback;
import app.util.MapUtils;

import r4.n0_2;
import app.display.DisplayScale;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class PoiMapFragment extends BaseMapFragment implements PlacesListener {
    public final ArrayList<y5.b_2> markers = new ArrayList<>();
    /**
     * Same scheme as the list: the key is the source state and mode is 2 no location, 3 location
     * without POIs, 4 POIs; 1 forces a rebuild.
     */
    public SourcedRequest updateStatus = new SourcedRequest(null, 1);
    @Override
    public final void onMapReady() {
        w5.a_2 map = this.map;
        Context context = getContext();
        // On Wear only the load callback is set; the click callback is attached elsewhere only.
        if (BuildFlavor.isWear(context)) {
            map.e(new MapLoadCallback(context));
        } else {
            MapClickCallback clickCallback = new MapClickCallback(context);
            try {
                map.a.s3(new w5.n_2(clickCallback));
            } catch (RemoteException e) {
                throw new y5.d(e);
            }
            MapLoadCallback loadCallback = new MapLoadCallback(context);
            try {
                map.a.v1(new w5.m_2(loadCallback));
            } catch (RemoteException e) {
                throw new y5.d(e);
            }
        }

        this.map.c(PlacesModel.getInstance());

        k5.g_2 settings = this.map.b();
        try {
            ((x5.f_2) settings.r).u3();
        } catch (RemoteException e) {
            throw new y5.d(e);
        }
        refreshMap();
    }


    @Override
    public final void onMapReset() {
        // Mode 1 makes the next refresh move the camera again, as it matches no branch.
        updateStatus.mode = 1;
        refreshMap();
    }

    public final void refreshMap() {
        w5.a_2 map = this.map;
        // Does nothing until the map is ready; onMapReady calls this again.
        if (map != null) {
            MapUtils.applyStyle(map);
            ((FloatingActionButton)
                    requireView().findViewById(R.id.fabResetMap)).
                    setImageResource(PlacesModel.getInstance().sourceState.source ==
                            LocationSource.eUserLocation ? R.drawable.ic_fab_reset_map_ul : R.drawable.ic_fab_reset_map_sl);
            MapUtils.applySettings(this.map, 1, getContext());
            MapUtils.applyPadding(this.map, getContext());

            // A changed source state resets the mode so the camera moves to the new target.
            if ((updateStatus.key == null) ||
                    !updateStatus.key.equals(PlacesModel.getInstance().sourceState)) {
                updateStatus = new SourcedRequest(new SourcedId(PlacesModel.getInstance().sourceState), 1);
            }

            if (PlacesModel.getInstance().hasPois()) {
                // Show the current target location together with the first POIs
                if (updateStatus.mode != 4) {
                    // The camera is framed on the location and at most the first 5 POIs, e.g. 3
                    // for a list of 3, with 25 dp of padding, and only when first entering the POI
                    // mode.
                    MapUtils.showPois(2, this.map, requireView(), PlacesModel.getInstance().getActiveLocation(),
                            PlacesModel.getInstance().getActivePois().subList(0, Math.min(PlacesModel.getInstance().getActivePois().size(), 5)),
                            (int) ScreenUtils.dpToPx(requireContext(), 25.0F));
                }

                // A set of POIs left to place; each POI matched to an existing marker is taken
                // out, so only new POIs get markers below.
                HashSet<Place> pois = new HashSet<>(PlacesModel.getInstance().getActivePois());

                // Update existing markers, remove markers without matching POI
                Iterator<y5.b_2> markerIterator = markers.iterator();
                while(markerIterator.hasNext()) {
                    y5.b_2 marker = markerIterator.next();
                    boolean exists = false;
                    for (Place poi : pois) {
                        LatLng position;
                        try {
                            position = marker.a.d();
                        } catch (RemoteException e) {
                            throw new y5.d(e);
                        }
                        // A marker matches a POI only when both position and title are equal; a
                        // moved or renamed POI gets a new marker and the old one is removed.
                        if (position.equals(poi.fix.toLatLng()) &&
                                marker.a() != null &&
                                marker.a().equals(poi.name)) {
                            exists = true;
                            n0_2 markerOptions = DisplayScale.getInstance().getIcons(poi).getMarkerIcon();
                            try {
                                if (markerOptions == null) {
                                    marker.a.T2(null);
                                } else {
                                    i5.b_2 markerImage = (i5.b_2) markerOptions.s;
                                    marker.a.T2(markerImage);
                                }
                            } catch (RemoteException e) {
                                throw new y5.d(e);
                            }
                            String markerSpinnedPlainText = ((SpannableStringBuilder) StringUtils.join(poi.getInfoLines(1), "\n")).toString();
                            try {
                                marker.a.M2(markerSpinnedPlainText);
                            } catch (RemoteException e) {
                                throw new y5.d(e);
                            }
                            // Removing is safe here only because the loop breaks right after.
                            pois.remove(poi);
                            break;
                        }
                    }
                    if (!exists) {
                        try {
                            marker.a.f();
                        } catch (RemoteException e) {
                            throw new y5.d(e);
                        }
                        markerIterator.remove();
                    }
                }

                // Markers that failed to be created (null) are not tracked.
                for (Place poi : pois) {
                    y5.b_2 marker = MapUtils.addPoiMarker(this.map, 1, poi);
                    if (marker != null) {
                        markers.add(marker);
                    }
                }
                updateStatus.mode = 4;
            } else {
                if (PlacesModel.getInstance().hasLocation()) {
                    if (updateStatus.mode != 3) {
                        MapUtils.moveToLocation(2, this.map, PlacesModel.getInstance().getActiveLocation());
                        w5.a_2 currentMap = this.map;
                        try {
                            // Clearing the map removes every marker, so the tracked list is
                            // emptied to match.
                            currentMap.a.clear();
                        } catch (RemoteException e) {
                            throw new y5.d(e);
                        }
                        markers.clear();
                    }
                    updateStatus.mode = 3;
                } else {
                    if (updateStatus.mode != 2) {
                        // With no location the camera shows the whole world at zoom 2 around 0,0.
                        MapUtils.moveCamera(2, this.map, IntentUtils.newLatLngZoom(new LatLng(0.0, 0.0), 2.0F));
                        w5.a_2 currentMap = this.map;
                        try {
                            currentMap.a.clear();
                        } catch (RemoteException e) {
                            throw new y5.d(e);
                        }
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
            updateStatus = SourcedRequest.fromBundle(savedInstanceState.getBundle("locationUpdateStatus"));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        PlacesModel.getInstance().removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        PlacesModel.getInstance().addListener(this);
        refreshMap();
    }


    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("locationUpdateStatus", SourcedRequest.toBundle(updateStatus));
    }


    @Override
    public final void onLocationTypeChanged(LocationSource type) { }

    @Override
    public final void onLoadStatusChanged(LoadStatus status) { }

    @Override
    public final void onAzimuthChanged(float azimuth) { }

    @Override
    public final void onDataChanged(UpdateScope updateScope) {
        refreshMap();
    }

    @Override
    public final int getMapMode() { return 1; }
}
