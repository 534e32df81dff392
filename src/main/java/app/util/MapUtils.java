package app.util;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import app.consent.ScreenUtils;
import app.consent.StringUtils;
import app.display.DisplayScale;
import app.places.LocationFix;
import app.places.Place;
import de.alratia.bakerylocator.R;

/**
 * The app's maps. A map kind is 1 main, 2 details, 3 report missing, 4 report erroneous (the
 * key of the satellite setting); a camera mode is 1 move, 2 animate.
 */
public final class MapUtils {

    public static void prepareMapView(MapView mapView) {
        // Gives accessibility services a name for the map.
        mapView.setContentDescription(mapView.getContext().getString(R.string.map));
    }

    /** The app places its own buttons: no zoom buttons, no map toolbar, no my-location button. */
    public static void configureControls(GoogleMap map) {
        UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setMyLocationButtonEnabled(false);
    }

    /** The layer stored for this map kind. */
    public static void applySettings(GoogleMap map, int mapKind, Context context) {
        // Hybrid rather than plain satellite, so the imagery keeps its road and place labels.
        map.setMapType(AppSettingsUtils.isSatelliteEnabled(context, mapKind) ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);
    }

    /** The device's own location on the map, when the app may know it. */
    public static void applyLocationLayer(GoogleMap map, Context context) {
        // Turning the layer on without location permission throws a SecurityException, hence the
        // check.
        map.setMyLocationEnabled(PermissionUtils.hasLocationPermission(context));
    }

    /** Keeps the map's own content clear of the buttons at the bottom. */
    public static void applyPadding(GoogleMap map, Context context) {
        // 72 dp, e.g. 216 px at density 3. The map's controls and camera centre move up with it.
        map.setPadding(0, 0, 0, (int) ScreenUtils.dpToPx(context, 72));
    }

    /** A marker for the place, carrying the place as its tag. */
    public static Marker addPoiMarker(GoogleMap map, int mapKind, Place place) {
        Marker marker = map.addMarker(new MarkerOptions()
                .position(place.fix.toLatLng())
                .title(place.name)
                .snippet(StringUtils.join(place.getDetailLines(1), "\n").toString())
                .icon(DisplayScale.getInstance().getIcons(place).getDescriptor()));
        // The tag lets a tapped marker be mapped back to its place.
        marker.setTag(place);
        return marker;
    }

    /** Frames the location and the places in the view. */
    public static void showPois(int mode, GoogleMap map, View view, LocationFix location, List<Place> places, int padding) {
        // Starting from the location keeps the bounds valid with no places; then only that point
        // is framed.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(location.toLatLng());
        for (Place place : places)
            builder.include(place.fix.toLatLng());
        // A view not yet laid out reports 0, so the display's size is used; newLatLngBounds with
        // an explicit size works before layout.
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        // padding is in pixels on every side.
        moveCamera(mode, map, CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding));
    }

    public static void moveToLocation(int mode, GoogleMap map, LocationFix location) {
        // Fixed zoom 16, whatever the map's current zoom.
        moveCamera(mode, map, CameraUpdateFactory.newLatLngZoom(location.toLatLng(), 16));
    }

    public static void moveCamera(int mode, GoogleMap map, CameraUpdate update) {
        // Mode 2 animates; any other value, not only 1, moves at once.
        if (mode == 2)
            map.animateCamera(update);
        else
            map.moveCamera(update);
    }
}
