/*
 * Shows one place taken from the intent's "poi" bundle and listens to DataModel while in the
 * foreground. Of the callbacks, only azimuth changes are acted on, by rotating the compass in the
 * place's list item. onResume registers the listener and sensors, and onPause undoes both, so
 * sensor updates stop while the screen is hidden.
 */
package app.listeners;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.PlacesListener;
import app.core.DataModel;
import app.places.LocationSource;
import app.places.Place;
import app.places.SearchState;
import app.places.UpdateScope;

import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.views.CompassView;

public class PoiDetailsActivity extends AppCompatActivity
									implements PlacesListener
{
	public Place poi;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.poi = Place.fromBundle(getIntent().getBundleExtra("poi"));
	}

	@Override
	public final void onDataChanged(final UpdateScope scope)
	{
	}

	@Override
	public final void onAzimuthChanged(final float value)
	{
		CompassView compassView = findViewById(R.id.poiDetailsListItem)
										.findViewById(R.id
																 .listItemCompassView);
		// Redraws only for changes over 0.1. At a rotation of 10.0, a value of 10.05 is skipped
		// and 10.2 is applied, which avoids invalidating on small sensor jitter.
		if (Math.abs(compassView.rotation - value) > 0.1F)
		{
			compassView.rotation = value;
			compassView.invalidate();
		}
	}

	@Override
	public final void onLoadStatusChanged(final SearchState state)
	{
	}

	@Override
	public final void onLocationTypeChanged(final LocationSource locationSource)
	{
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		DataModel.getInstance().removePlacesListener(this);
		final DataModel placesModel = DataModel.getInstance();
		// DataModel itself is passed as the sensor listener to remove.
		placesModel.sensorManager.unregisterListener(placesModel);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		DataModel.getInstance().addListener(this);
		DataModel.getInstance().registerSensors();
	}
}
