/*
 * Sets up a fixed preview map once the map is ready. It disables gestures, moves the camera to the
 * activity's poi, adds that place's marker and applies map settings.
 */
package app.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.util.MapUtils;

import de.alratia.osmlocator.base.activities.ReportErroneousActivity;


/**
 * Initialize the map and set its listeners
 */
public final class MapReadyCallback2 implements OnMapReadyCallback
{

	public final ReportErroneousActivity activity;

	public MapReadyCallback2(final ReportErroneousActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onMapReady(final GoogleMap map)
	{

		map.getUiSettings().setAllGesturesEnabled(false);

		MapUtils.moveToLocation(1, map, this.activity.poi.fix);

		MapUtils.addPoiMarker(map, 4, this.activity.poi);

		MapUtils.applySettings(map, 4, this.activity);


		// Returning true consumes marker taps, so the map's default response to a tap, such as an
		// info window or camera move, does not happen.
		map.setOnMarkerClickListener(marker -> true);
	}

}
