package app.listeners;

import android.location.Location;

import app.core.PlacesModel;
import app.places.Address;
import app.places.LocationFix;

import com.google.android.gms.location.LocationResult;

import java.util.List;

/**
 * Sends every location in a batch to the places model, oldest first, in the order given.
 */
public final class LocationUpdateCallback extends v5.d
{
	@Override
	public final void b(final LocationResult locationResult)
	{
		for (final Location location : (List<Location>) locationResult.r)
		{
			PlacesModel.getInstance().onUserLocationUpdate(new LocationFix(location, new Address()));
		}
	}
}
