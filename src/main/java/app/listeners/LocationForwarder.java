/*
 * Forwards the device's last known location, delivered as the result of a Play services task, to
 * the shared DataModel as a LocationFix with an empty Address. One shared INSTANCE is reused for
 * each call.
 */
package app.listeners;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import app.core.DataModel;
import app.places.Address;
import app.places.LocationFix;

public final class LocationForwarder implements OnSuccessListener<Object>
{
	public static final LocationForwarder INSTANCE = new LocationForwarder();

	public static String concat(final String first, final String second, final String third)
	{
		return first + second + third;
	}

	@Override
	public void onSuccess(final Object object)
	{
		final Location location = (Location) object;

		// getLastLocation succeeds with null when no location is known, and such results are
		// dropped.
		if (location != null)
		{
			DataModel.getInstance()
								 .onUserLocationUpdate(
										  new LocationFix(location, new Address()));
		}
	}
}
