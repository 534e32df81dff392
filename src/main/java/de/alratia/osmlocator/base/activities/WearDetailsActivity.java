/*
 * Shows a compact POI detail screen for the wear layout. It sets the header title, binds the
 * inherited poi into the list item, and attaches two button listeners, one for showing the place
 * on a map and one for directions.
 */
package de.alratia.osmlocator.base.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.listeners.PoiDetailsActivity;
import app.listeners.WearDetailsActionListener;
import app.listeners.WearDetailsMapIntentListener;

import de.alratia.bakerylocator.R;

import app.util.PoiMarkerBinder;

public class WearDetailsActivity extends PoiDetailsActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_details_wear);

        ((TextView) findViewById(R.id.poiDetailsHeader)).setText(R.string.detail_activity_title);
        final View itemView = findViewById(R.id.poiDetailsListItem);
        // poi is read after super.onCreate, the same way the app details screen reads it.
        PoiMarkerBinder.bindPoi(this, itemView, poi);

        findViewById(R.id.poiDetailsFABShowOnMap).setOnClickListener(new WearDetailsMapIntentListener(this));
        findViewById(R.id.poiDetailsFABDirections).setOnClickListener(new WearDetailsActionListener(this));
    }
}
