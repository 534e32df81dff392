package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Called once the location settings check succeeds; it then starts the periodic location updates.
 */
public final class LocationSuccessListener implements OnSuccessListener<Object>
{
	public final MainActivity activity;

	public LocationSuccessListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final Object locationSettingsResponse)
	{
		// All location settings are satisfied. The client can initialize
		// location requests here.
		this.activity.startLocationUpdates();
	}
}
