package app.listeners;

/**
 * Called once the location settings check succeeds; it then starts the periodic location updates.
 */
public final class LocationSuccessListener implements d6.h_2
{
	public final MainActivity activity;

	public LocationSuccessListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void c(final Object locationSettingsResponse)
	{
		// All location settings are satisfied. The client can initialize
		// location requests here.
		this.activity.startLocationUpdates();
	}
}
