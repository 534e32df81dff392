package app.listeners;

import android.os.RemoteException;

import app.utils.MapUtils;

import de.alratia.osmlocator.base.activities.ReportErroneousActivity;

import j4.o0_2;

/**
 * Initialize the map and set its listeners
 */
public final class MapReadyCallback2 implements w5.d
{

	public final ReportErroneousActivity activity;

	public MapReadyCallback2(final ReportErroneousActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Camera, marker and map type need the activity's poi; a RemoteException from the map service
	 * is rethrown unchecked.
	 */
	@Override
	public final void a(final w5.a_2 googleMap)
	{
		final w5.a_2 map = googleMap;

		final k5.g_2 uiSettings = map.b();
		try
		{
			((x5.f_2) uiSettings.r).h2();
		}
		catch (final RemoteException e)
		{
			throw new y5.d(e);
		}

		MapUtils.moveCameraTo(1, map, this.activity.poi.position);

		MapUtils.addPoiMarker(map, 4, this.activity.poi);

		MapUtils.applyMapType(map, this.activity);


		map.e(o0_2.a);
	}

}
