package app.listeners;

import app.consent.v0_2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.core.PlacesModel;
import app.db.update.DbUpdateTask;
import app.logging.ErrorLogger;
import app.places.LocationSource;
import app.places.UpdateScope;
import app.utils.AppSettingsUtils;
import app.utils.BuildFlavor;
import app.utils.PermissionUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import de.alratia.bakerylocator.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.media.dx0;

/**
 * Base activity that asks for the location permission, checks the location
 * settings and forwards location updates to the places model.
 */
public class MainActivity extends AppCompatActivity
{
	public static final int DEFAULT_VALUE;
	public v5.b_2 locationClient;
	public LocationUpdateCallback locationCallback;
	public LocationRequest locationRequest;

	static
	{
		DEFAULT_VALUE = 0;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		this.locationClient = new v5.b_2(this);
		this.locationCallback = new LocationUpdateCallback();

		// Asks for an update every 5000 ms but accepts them as often as every 2000 ms.
		final LocationRequest normalPriorityLocationRequest = LocationRequest.E();
		normalPriorityLocationRequest.M(5000L);
		normalPriorityLocationRequest.L(2000L);
		normalPriorityLocationRequest.N(100);
		this.locationRequest = normalPriorityLocationRequest;

		// Marks the preference defaults as applied by storing true under the same key the
		// preference library checks.
		final String appContext = androidx.preference.PreferenceManager.a(this);
		final SharedPreferences sharedPreferences = getSharedPreferences("_has_set_default_values",
																 Context.MODE_PRIVATE);
		final androidx.preference.PreferenceManager prefsInitializer =
				 new androidx.preference.PreferenceManager(this);
		prefsInitializer.f = appContext;
		prefsInitializer.g = 0;
		prefsInitializer.c = null;
		prefsInitializer.d(this, null);
		sharedPreferences
				.edit()
				.putBoolean("_has_set_default_values", true)
				.apply();

		// Stores the first-start time only once; -1 means it has not been recorded yet.
		if (PreferenceManager.getDefaultSharedPreferences(this).getLong(
				 this.getResources()
						 .getString(R.string.first_start_key),
				 -1)
			== -1)
		{
			final SharedPreferences.Editor settingsEditor =
					 PreferenceManager.getDefaultSharedPreferences(this).edit();
			settingsEditor.putLong(
					 this.getResources().getString(R.string.first_start_key),
					 System.currentTimeMillis());
			settingsEditor.apply();
		}


	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Asks for the permission only when the user's own location is the chosen source;
		// otherwise nothing is requested.
		if (PermissionUtils.hasLocationPermission(this))
		{
			this.checkLocationSettings();
		}
		else if (PlacesModel.getInstance().sourceState
					   .locationSource == LocationSource.eUserLocation)
		{
			PermissionUtils.requestLocationPermission(this);
		}
	}

	@Override
	public void onActivityResult(final int requestCode,
								 final int resultCode,
								 final Intent data)
	{
		super.onActivityResult(requestCode,
							   resultCode,
							   data);
		switch (requestCode)
		{
			// 7774 must match the request code passed to startIntentSenderForResult in
			// resolveLocationError.
			case 7774:
				if (resultCode == Activity.RESULT_OK)
				{
					this.startLocationUpdates();
				}
				else // Location required but not set.
				{
					Toast.makeText(this,
								   R.string.error_obtaining_location,
								   Toast.LENGTH_LONG)
						 .show();
				}
				break;
		}
	}

	@SuppressLint("RestrictedApi")
	public final void checkLocationSettings()
	{
		final PlacesModel dataModel = PlacesModel.getInstance();
		// Clears the flag and notifies listeners only when it was set, so a repeated call sends no
		// extra full change.
		final boolean wasUnused = dataModel.flagUnused;
		dataModel.flagUnused = false;
		if (wasUnused)
		{
			dataModel.notifyListeners(UpdateScope.eFullChange);
		}
		try
		{
			// Request the last known location
			final v5.b_2 locationClient = this.locationClient;
			final z4.p_2.a_2 lastLocationCall = z4.p_2.a();
			lastLocationCall.a = new v5.m_2(locationClient);
			lastLocationCall.d = 2414;
			locationClient.d(0, lastLocationCall.a())
						  .f(this, LocationForwarder.INSTANCE);

			// Build the location requests
			final ArrayList<LocationRequest> locationRequests =
					 new ArrayList<>();

			// With no request in the list, the settings check runs on an empty list.
			if (this.locationRequest != null)
			{
				locationRequests.add(this.locationRequest);
			}

			// Build location request settings
			final v5.f_2 settingsRequest = new v5.f_2(locationRequests,
												   false,
												   false);
			// Request settings
			final y4.d<y4.a_2.d.c_2> client = new v5.j_2(this);

			// Obtain a Task<LocationSettingsResponse> using SettingsClient.
			final z4.p_2.a_2 settingsCall = z4.p_2.a();
			settingsCall.a = new dx0(settingsRequest);
			settingsCall.d = 2426;
			final d6.l_2 task = client.d(0, settingsCall.a());

			// Success starts the updates; failure goes to resolveLocationError, which may still
			// start them or show a dialog.
			task.f(this, new LocationSuccessListener(this));
			task.d(this,
					   exception -> resolveLocationError(this,
														 exception));

		}
		catch (final SecurityException e)
		{
			// Thrown when the location permission is missing; it is logged and the check ends with
			// no updates.
			ErrorLogger.getInstance().log(e.toString());
		}

	}

	/**
	 * A failed settings check still starts updates when location is switched on at the system
	 * level.
	 */
	public static void resolveLocationError(final MainActivity activity,
											final Exception exception)
	{
		boolean locationEnabled;
		final LocationManager locationManager = (LocationManager) activity
				 .getSystemService(
						  Context.LOCATION_SERVICE);

		// isLocationEnabled exists only from API 28; older versions count location as on if GPS or
		// network is enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			locationEnabled = locationManager.isLocationEnabled();
		}
		else
		{
			locationEnabled =
					 locationManager
							  .isProviderEnabled(
									   LocationManager.GPS_PROVIDER)
					 || locationManager
								.isProviderEnabled(
										 LocationManager.NETWORK_PROVIDER);
		}

		if (locationEnabled)
		{
			activity.startLocationUpdates();
		}
		// Location settings are not satisfied, but this can be fixed
		// by showing the user a dialog.
		else
		{
			if (exception instanceof y4.h_2)
			{
				try
				{
					final Status status = ((y4.h_2) exception).r;
					// Only a status that has a resolution gets the dialog; otherwise nothing is
					// shown.
					if (status.E())
					{
						// Show the resolution dialog; the result arrives
						// in onActivityResult().
						final PendingIntent pendingIntent = status.u;
						b5.p_2.i(
								 pendingIntent);
						activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
												  7774,
												  null,
												  0,
												  0,
												  0);
					}
				}
				catch (final IntentSender.SendIntentException sendEx)
				{
					ErrorLogger.getInstance().log(sendEx.toString());
				}
			}
			else //Location setting stuff has failed
			{
				Toast.makeText(activity,
							   R.string.error_obtaining_location,
							   Toast.LENGTH_LONG)
					 .show();
			}
		}
	}

	/**
	 * Results arrive on the main looper, so the callback runs on the UI thread.
	 */
	public final void startLocationUpdates()
	{
		try
		{
			this.locationClient
						.e(
								 this.locationRequest,
								 this.locationCallback,
								 Looper.getMainLooper());
		}
		catch (final SecurityException e)
		{
			ErrorLogger.getInstance().log(e.toString());
		}
	}

	@Override
	public final void onRequestPermissionsResult(final int REQUEST_PERMISSIONS,
												 @NonNull final String[] permissions,
												 @NonNull final int[] grantResults)
	{
		super.onRequestPermissionsResult(REQUEST_PERMISSIONS, permissions, grantResults);

		switch (REQUEST_PERMISSIONS)
		{
			// 7775 is the request code this activity handles; any other code is ignored.
			case 7775:
				boolean permissionGranted = false;
				for (int i = 0;
					 i < permissions.length;
					 i++)
				{
					// Either fine or coarse location is enough to count as granted.
					if ((permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
						 | permissions[i]
									   .equals(Manifest.permission.ACCESS_COARSE_LOCATION))
						&& grantResults[i] == PackageManager.PERMISSION_GRANTED)
					{
						permissionGranted = true;
						break;
					}
				}
				if (permissionGranted)
				{
					this.checkLocationSettings();
				}
				else
				{
					final PlacesModel dataModel = PlacesModel.getInstance();
					final boolean wasUnused = dataModel.flagUnused;
					// Sets the flag and sends one full change only when it changes from unset to
					// set.
					dataModel.flagUnused = true;
					if (!wasUnused)
					{
						dataModel.notifyListeners(UpdateScope.eFullChange);
					}
				}
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		final Object o = x4.e_2.c;
		final x4.e_2 googleApiAvailability = x4.e_2.d;

		int errorCode = googleApiAvailability.e(
				 this);
		if (errorCode != 0)
		{
			final AtomicBoolean atomicBoolean1 = x4.i_2.a;
			// Only errors that the user can resolve get a dialog
			if (errorCode == 1 ||
				errorCode == 2 ||
				errorCode == 3 ||
				errorCode == 9)
			{
				final Dialog errorDialog = googleApiAvailability.d(
						 this,
						 errorCode);
				if (errorDialog != null)
				{
					errorDialog.show();
				}
			}
		}


		if (BuildFlavor.hasDatabaseUpdates(this))
		{

			// Run the database update once the configured interval has passed
			final long lastUpdate = AppSettingsUtils.getLastUpdateTime(this);
			// Stored as a string in milliseconds, with weekly as the default; parseLong throws if
			// the value is not a number.
			final long updateInterval =
					 Long.parseLong(PreferenceManager.getDefaultSharedPreferences(
							  this)
												.getString(this
																   .getResources()
																   .getString(R.string.db_update_interval_key),
														   this
																   .getResources()
																   .getString(R.string.value_weekly)));
			// -1 turns automatic updates off. Any task still running is cancelled so that only one
			// runs at a time.
			if (updateInterval != -1L &&
				System.currentTimeMillis() - lastUpdate > updateInterval)
			{
				if (DbUpdateTask.instance != null)
				{
					DbUpdateTask.instance.cancel(true);
				}
				DbUpdateTask.instance =
										 new DbUpdateTask(
												  this,
												  1,
												  null);
				DbUpdateTask.instance.execute();
			}
		}

	}

	/**
	 * Stops the location updates that onStart set up; the checks fail on a null callback or an
	 * empty type name.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		final LocationUpdateCallback locationCallback = this.locationCallback;
		final String listenerType = v5.d.class.getSimpleName();
		b5.p_2.j(locationCallback, "Listener must not be null");
		b5.p_2.g(listenerType, "Listener type must not be empty");
		this.locationClient.c(new z4.i_2.a_2<>(locationCallback, listenerType), 2418)
						   .i(Runnable::run, v0_2.w);
	}

}
