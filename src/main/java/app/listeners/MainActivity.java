/*
 * Drives location for screens built on it. onStart checks permission, and checkLocationSettings
 * asks Play services whether locationRequest can be met. Success, or a device location switch
 * found on, leads to startLocationUpdates, whose LocationUpdateCallback pushes fixes into the
 * shared DataModel until onStop removes it. A failed check can open a system resolution dialog
 * whose answer returns through onActivityResult, and permission answers return through
 * onRequestPermissionsResult. onResume also checks Play services and starts a database update once
 * the configured interval has passed.
 */
package app.listeners;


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

import app.core.DataModel;
import app.db.update.DbUpdateTask;
import app.logging.ErrorLogger;
import app.places.LocationSource;
import app.places.UpdateScope;
import app.util.AppSettingsUtils;
import app.util.BuildFlavor;
import app.util.PermissionUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.location.LocationRequest;

import de.alratia.bakerylocator.R;

import java.util.ArrayList;


/**
 * Base activity that asks for the location permission, checks the location
 * settings and forwards location updates to the places model.
 */
public class MainActivity extends AppCompatActivity
{
	public static final int DEFAULT_VALUE;
	/**
	 * Created in onCreate and used by checkLocationSettings, startLocationUpdates and onStop, so
	 * those must run after onCreate.
	 */
	public FusedLocationProviderClient locationClient;
	/**
	 * The same instance must reach requestLocationUpdates and removeLocationUpdates, because
	 * removal matches by callback object.
	 */
	public LocationUpdateCallback locationCallback;
	/**
	 * Used for both the settings check and the update request, so the check tests exactly what
	 * startLocationUpdates will ask for.
	 */
	public LocationRequest locationRequest;

	static
	{
		DEFAULT_VALUE = 0;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		this.locationClient = LocationServices.getFusedLocationProviderClient(this);
		this.locationCallback = new LocationUpdateCallback();

		// Asks for high-accuracy fixes about every 5000 ms, and for none more often than every
		// 2000 ms.
		final LocationRequest highAccuracyLocationRequest = LocationRequest.create();
		highAccuracyLocationRequest.setInterval(5000L);
		highAccuracyLocationRequest.setFastestInterval(2000L);
		highAccuracyLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		this.locationRequest = highAccuracyLocationRequest;

		// The false argument applies the XML defaults only if they have not been applied before,
		// so user choices are kept.
		androidx.preference.PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		// A missing first-start entry reads as -1, so the current time is stored only on the first
		// start, and later starts keep that value.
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
		// Without permission, a request is made only when the source is the user's own location;
		// for any other source nothing is asked.
		if (PermissionUtils.hasLocationPermission(this))
		{
			this.checkLocationSettings();
		}
		else if (DataModel.getInstance().sourceState
					   .source == LocationSource.eUserLocation)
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
		// 7774 is the request code passed in resolveLocationError, so this branch gets the answer
		// from the settings dialog. Other codes are ignored.
		switch (requestCode)
		{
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
		// Getting here means permission is held, so an earlier denial is cleared. Listeners get a
		// full refresh only when the flag actually flips from true to false.
		final DataModel dataModel = DataModel.getInstance();
		final boolean wasDenied = dataModel.locationPermissionDenied;
		dataModel.locationPermissionDenied = false;
		if (wasDenied)
		{
			dataModel.notifyListeners(UpdateScope.eFullChange);
		}
		try
		{
			// Request the last known location
			this.locationClient.getLastLocation()
						  .addOnSuccessListener(this, LocationForwarder.INSTANCE);

			// Build the location requests
			final ArrayList<LocationRequest> locationRequests =
					 new ArrayList<>();

			// If locationRequest is null, the settings request is built from an empty list.
			if (this.locationRequest != null)
			{
				locationRequests.add(this.locationRequest);
			}

			// Build location request settings
			final LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
					 .addAllLocationRequests(locationRequests).build();
			// Request settings
			final SettingsClient client = LocationServices.getSettingsClient(this);

			// Obtain a Task<LocationSettingsResponse> using SettingsClient.
			final Task<LocationSettingsResponse> task = client.checkLocationSettings(settingsRequest);

			// Success starts updates through LocationSuccessListener, and failure goes to
			// resolveLocationError. Passing the activity ties both listeners to its lifecycle.
			task.addOnSuccessListener(this, new LocationSuccessListener(this));
			task.addOnFailureListener(this,
					   exception -> resolveLocationError(this,
														 exception));

		}
		catch (final SecurityException e)
		{
			// The location calls throw SecurityException when permission is missing; it is logged
			// and no updates start.
			ErrorLogger.getInstance().log(e.toString());
		}

	}

	/**
	 * Handles a failed settings check. Updates start anyway when the device location switch is on,
	 * the resolution dialog opens when the failure offers one, and any non-resolvable exception
	 * shows a toast. A ResolvableApiException without a resolution changes nothing.
	 */
	public static void resolveLocationError(final MainActivity activity,
											final Exception exception)
	{
		boolean locationEnabled;
		final LocationManager locationManager = (LocationManager) activity
				 .getSystemService(
						  Context.LOCATION_SERVICE);

		// isLocationEnabled is available from API 28. Earlier versions count location as on when
		// the GPS or the network provider is enabled.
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
			if (exception instanceof ResolvableApiException)
			{
				try
				{
					final Status status = ((ResolvableApiException) exception).getStatus();
					if (status.hasResolution())
					{
						// Show the resolution dialog; the result arrives
						// in onActivityResult().
						final PendingIntent pendingIntent = status.getResolution();
						// Request code 7774 routes the dialog result to onActivityResult.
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
	 * Reached from the settings success listener, resolveLocationError and onActivityResult.
	 * Results arrive on the main looper, so LocationUpdateCallback feeds DataModel on the UI
	 * thread.
	 */
	public final void startLocationUpdates()
	{
		try
		{
			this.locationClient
						.requestLocationUpdates(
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

		// Only request code 7775 is handled; other codes do nothing after the super call.
		switch (REQUEST_PERMISSIONS)
		{
			case 7775:
				boolean permissionGranted = false;
				// permissions and grantResults are parallel arrays. Either fine or coarse location
				// granted is enough, and the loop stops at the first grant. An empty result, as
				// when the request is interrupted, counts as denied.
				for (int i = 0;
					 i < permissions.length;
					 i++)
				{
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
					// Mirrors checkLocationSettings: listeners are notified only on the
					// false-to-true change, so repeated denials do not notify again.
					final DataModel dataModel = DataModel.getInstance();
					final boolean wasDenied = dataModel.locationPermissionDenied;
					dataModel.locationPermissionDenied = true;
					if (!wasDenied)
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

		final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

		int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(
				 this);
		// Any non-zero result means Play services cannot be used as is. A dialog is offered only
		// for the four listed codes, and a null dialog is skipped.
		if (errorCode != 0)
		{
			// Only errors that the user can resolve get a dialog
			if (errorCode == 1 ||
				errorCode == 2 ||
				errorCode == 3 ||
				errorCode == 9)
			{
				final Dialog errorDialog = googleApiAvailability.getErrorDialog(
						 this,
						 errorCode, 0);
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
			// The interval is stored as a string of milliseconds, with the weekly resource as the
			// default. Text that is not a whole number makes Long.parseLong throw
			// NumberFormatException.
			final long updateInterval =
					 Long.parseLong(PreferenceManager.getDefaultSharedPreferences(
							  this)
												.getString(this
																   .getResources()
																   .getString(R.string.db_update_interval_key),
														   this
																   .getResources()
																   .getString(R.string.value_weekly)));
			// -1 turns automatic updates off. Example: with an interval of 3600000 and the last
			// update 4000000 ms ago, 4000000 > 3600000, so the update runs; at 3000000 ms it does
			// not.
			if (updateInterval != -1L &&
				System.currentTimeMillis() - lastUpdate > updateInterval)
			{
				// DbUpdateTask.instance is shared static state. An older task is cancelled before
				// it is replaced, so only the newest one is referenced.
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
	 * Stops the location updates that onStart set up.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		// Must be the callback passed in startLocationUpdates, since removal matches by instance.
		this.locationClient.removeLocationUpdates(this.locationCallback);
	}

}
