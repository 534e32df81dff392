/*
 * Lets the user report a missing place by moving a map; the reported location is the camera target
 * at the moment of sending. onCreate requests the map asynchronously through MapReadyCallback,
 * routes touches on a transparent overlay to ScrollTouchListener, and sets up a layer-toggle
 * button. mapMoved survives recreation and, together with the base email check, decides
 * isEmailValid. sendReport builds the body with an empty summary and the reason text "MISSING".
 */
package de.alratia.osmlocator.base.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;

import app.consent.ReportHelper;
import app.listeners.EmailTextWatcher;
import app.listeners.MapReadyCallback;
import app.listeners.MapTypeToggleListener;
import app.listeners.ReportActivityBase;
import app.listeners.ScrollTouchListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import de.alratia.bakerylocator.R;

import java.util.Objects;

import tasks.ReportTask;
import app.util.AppSettingsUtils;
import app.util.BuildFlavor;

/**
 * Report a place which is missing.
 */
public class ReportMissingActivity extends ReportActivityBase {

    /**
     * Stays null until it is assigned outside this class; sendReport throws if it is still null.
     */
    public GoogleMap map;

    /**
     * Together with a valid email, this must be true before isEmailValid returns true.
     */
    public boolean mapMoved = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mapMoved = savedInstanceState.getBoolean("mapMoved");
        }

        setContentView(R.layout.layout_activity_report_missing);

        final Toolbar outToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(outToolBar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final SupportMapFragment mf = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.reportMissingMapFragment);
        // The saved state is handed to the map callback along with the activity.
        Objects.requireNonNull(mf).getMapAsync(new MapReadyCallback(this, savedInstanceState));

        final ScrollView scrollView = this.findViewById(R.id.reportMissingScrollView);
        final View mapOverlay = this.findViewById(R.id.reportMissingMapFragmentTransparentOverlay);
        // The overlay covers the map fragment, and its touch listener receives the enclosing
        // scroll view.
        mapOverlay.setOnTouchListener(new ScrollTouchListener(scrollView));

        final FloatingActionButton fab = findViewById(R.id.fabChangeLayer);
        // The icon shows the layer the button switches to: with satellite enabled, it shows the
        // map icon.
        if (AppSettingsUtils.isSatelliteEnabled(this, 3)) {
            fab.setImageResource(R.drawable.ic_fab_map);
        } else {
            fab.setImageResource(R.drawable.ic_fab_satellite);
        }

        fab.setOnClickListener(new MapTypeToggleListener(this, fab));

        ((TextInputEditText) findViewById(R.id.emailTextField)).addTextChangedListener(new EmailTextWatcher(this));
    }

    @Override
    public final void sendReport() {
        final TextInputEditText emailET = findViewById(R.id.emailTextField);
        final TextInputEditText commentET = findViewById(R.id.commentTextField);

        final String email = emailET.getText() != null ? emailET.getText().toString() : "";
        final String comment = commentET.getText() != null ? commentET.getText().toString() : "";

        Objects.requireNonNull(map);
        // The camera target, which is the map's centre point, is the location that gets reported.
        final CameraPosition cp = map.getCameraPosition();

        final String messageBody = ReportHelper.buildReportBody(this,
                "",
                cp.target,
                "MISSING",
                email,
                comment);
        final String endPoint = BuildFlavor.getReportAddress(this);
        // The task's reason id comes from resources, separately from the literal "MISSING" written
        // into the body.
        final String reasonId = getString(R.string.reason_id_missing);
        final ReportTask rt = new ReportTask(this, endPoint, reasonId, messageBody);
        rt.execute();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity still counts the map as moved.
        outState.putBoolean("mapMoved", mapMoved);
    }

    @Override
    public final boolean isEmailValid() {
        return super.isEmailValid() && mapMoved;
    }
}
