/*
 * Lets the user report a problem with one POI, received as the bundle extra "poi". onCreate binds
 * the POI into the list item and fills a dropdown with six localized reasons, whose parallel ids
 * are kept in ReasonsAdapter. It also hooks up the map, the email watcher and the reason click
 * listener. selectedIndex is -1 until a reason is picked, survives recreation through saved state,
 * and is required by isEmailValid. sendReport builds a message body from the POI summary,
 * coordinates, source, reason id, email and comment, then runs a ReportTask.
 */
package de.alratia.osmlocator.base.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.consent.ReportHelper;
import app.consent.StringUtils;
import app.listeners.EmailTextWatcher;
import app.listeners.ReportActivityBase;
import app.listeners.ReportItemClickListener;
import app.listeners.MapReadyCallback2;
import app.places.Place;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;

import de.alratia.bakerylocator.R;

import java.util.List;
import java.util.Objects;

import tasks.ReportTask;
import app.util.BuildFlavor;
import app.util.PoiMarkerBinder;

/**
 * Report an error with a map entry.
 */
public class ReportErroneousActivity extends ReportActivityBase {

    /**
     * This class holds the reason messages in its localized form and their respective reason ids
     * mapped by their index inside the array adapter.
     */
    public static final class ReasonsAdapter extends ArrayAdapter<String> {

        /**
         * Parallel to the displayed reasons: dropdown entry i maps to reasonIds[i], so both arrays
         * need the same order and length.
         */
        public final String[] reasonIds;

        public ReasonsAdapter(final Context context, final String[] reasons, final String[] reasonIds) {
            super(context, android.R.layout.simple_list_item_1, reasons);
            this.reasonIds = reasonIds;
        }
    }

    public Place poi;

    /**
     * -1 means no reason has been chosen. Any other value indexes both the displayed reasons and
     * reasonIds.
     */
    public int selectedIndex = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The index is restored before the views are set up, so the chosen reason's text can
            // be reapplied further down.
            selectedIndex = savedInstanceState.getInt("selectedItemIndex");
        }
        setContentView(R.layout.layout_activity_report_erroneous);

        final Toolbar outToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(outToolBar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //noinspection ConstantConditions
        poi = Place.fromBundle(getIntent().getBundleExtra("poi"));
        final View itemView = findViewById(R.id.poiDetailsListItem);
        PoiMarkerBinder.bindPoi(this, itemView, poi);
        // INVISIBLE hides the compass but keeps its space in the layout.
        itemView.findViewById(R.id.listItemCompassView).setVisibility(View.INVISIBLE);
        // The two arrays are paired by position. For example, entry 3, the duplicate reason, pairs
        // with reason_id_duplicate; reordering one array without the other sends the wrong id.
        ArrayAdapter<String> adapter = new ReasonsAdapter(this,
                new String[] {
                        getString(R.string.reason_perm_closed),
                        getString(R.string.reason_temp_closed),
                        getString(R.string.reason_not_existent),
                        getString(R.string.reason_duplicate),
                        getString(R.string.reason_moved),
                        getString(R.string.reason_other) },
                new String[] {
                        getString(R.string.reason_id_perm_closed),
                        getString(R.string.reason_id_temp_closed),
                        getString(R.string.reason_id_not_existent),
                        getString(R.string.reason_id_duplicate),
                        getString(R.string.reason_id_moved),
                        getString(R.string.reason_id_other) });
        //noinspection ConstantConditions
        final AutoCompleteTextView editView = findViewById(R.id.reasonsACTV);
        editView.setAdapter(adapter);
        editView.setOnItemClickListener(new ReportItemClickListener(this));
        if (selectedIndex != -1) {
            // Passing false as the filter argument restores the text without triggering
            // autocomplete filtering.
            editView.setText(adapter.getItem(selectedIndex), false);
        }
        final SupportMapFragment mf = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.reportErroneousMapFragment);
        // requireNonNull throws if the layout does not contain the map fragment.
        Objects.requireNonNull(mf).getMapAsync(new MapReadyCallback2(this));
        ((TextInputEditText) findViewById(R.id.emailTextField)).addTextChangedListener(new EmailTextWatcher(this));
    }

    @Override
    public final void sendReport() {
        final TextInputEditText emailET = findViewById(R.id.emailTextField);
        //noinspection ConstantConditions
        final TextInputEditText commentET = findViewById(R.id.commentTextField);
        //noinspection ConstantConditions
        final AutoCompleteTextView reasonsView = findViewById(R.id.reasonsACTV);

        // The cast holds because onCreate installs a ReasonsAdapter on this view.
        final ReasonsAdapter adapter = (ReasonsAdapter) reasonsView.getAdapter();

        final String email = emailET.getText() != null ? emailET.getText().toString() : "";
        final String comment = commentET.getText() != null ? commentET.getText().toString() : "";
        // The returned list is extended with add, so it must be modifiable. The summary becomes
        // those lines, then "latitude,longitude", then the place source, joined by newlines.
        final List<String> summaryLines = poi.getSummaryLines(1);
        summaryLines.add(poi.fix.location.getLatitude() + "," + poi.fix.location.getLongitude());
        summaryLines.add(poi.placeSource.toString());
        final String summary = StringUtils.join(summaryLines, "\n").toString();
        final LatLng latLng = poi.fix.toLatLng();

        // selectedIndex is used directly as an array index, so -1 here would throw
        // ArrayIndexOutOfBoundsException. isEmailValid returns false in that state.
        final String messageBody = ReportHelper.buildReportBody(this,
                summary,
                latLng,
                adapter.reasonIds[selectedIndex],
                email,
                comment);
        final String endPoint = BuildFlavor.getReportAddress(this);
        final String reasonId = adapter.reasonIds[selectedIndex];
        final ReportTask rt = new ReportTask(this, endPoint, reasonId, messageBody);
        rt.execute();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a configuration change keeps the chosen reason.
        outState.putInt("selectedItemIndex", selectedIndex);
    }

    @Override
    public final boolean isEmailValid() {
        // Ready only when the base email check passes and a reason has been chosen.
        return super.isEmailValid() && selectedIndex != -1;
    }
}
