package app.listeners;

import android.location.Location;

import app.core.PlacesModel;
import app.places.Address;
import app.places.LocationFix;

/**
 * Passes the last known location to the places model; a null result, when no fix is known yet, is
 * dropped.
 */
public final class LocationForwarder implements d6.h_2
{
	public static final LocationForwarder INSTANCE = new LocationForwarder();

	public static String concat(final String first, final String second, final String third)
	{
		return first + second + third;
	}

	@Override
	public void c(final Object object)
	{
		// The cast fails on a non-null value that is not a Location.
		final Location location = (Location) object;

		if (location != null)
		{
			PlacesModel.getInstance()
								 .onUserLocationUpdate(
										  new LocationFix(location, new Address()));
		}
	}
}
