/*
 * Takes each batch of location updates from the fused provider and hands every location in it, one
 * at a time, to DataModel as a LocationFix with an empty Address.
 */
package app.listeners;

import android.location.Location;

import app.core.DataModel;
import app.places.Address;
import app.places.LocationFix;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LocationUpdateCallback extends LocationCallback
{
	@Override
	public final void onLocationResult(final LocationResult locationResult)
	{
		for (final Location location : locationResult.getLocations())
		{
			DataModel.getInstance().onUserLocationUpdate(new LocationFix(location, new Address()));
		}
	}
}
