/*
 * A runnable test that starts the local server and places the emulated device at the lat and lon
 * system properties. It then builds the main activity, waits for the list, prints the toolbar
 * title, subtitle and each row, and saves PNG screenshots of the list tab and the map tab.
 * AppTest.startMain reuses placeDevice and awaitList in the same order: location first, then the
 * activity, then waiting on the main looper. Native graphics mode lets the view tree draw real
 * pixels into the bitmaps.
 */
package de.alratia.bakerylocator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import de.alratia.osmlocator.base.activities.AppMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (README): starts the stand-in server, puts the device at -Dlat/-Dlon (a
 * default inside the stand-in data), opens the app the way Android does, waits for the list, prints
 * it and saves screenshots of the list and of the map tab under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Puts the device at the location, with both location permissions granted. */
    public static void placeDevice(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions before the activity is built keeps the permission request out
        // of the run. MainScreenTest's denied-permission test covers that other path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        // Both the wall clock and the elapsed-realtime clock are set to now, so the fix does not
        // look old by either measure.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager hands this fix to its listeners and keeps it as the last
        // known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Runs the main looper until the list holds rows or the time is up. */
    public static ListView awaitList(AppMainActivity activity, long millis) throws InterruptedException {
        ListView list = activity.findViewById(android.R.id.list);
        // The result of idleUntil is ignored. On timeout the list is returned anyway, and callers
        // then see an empty list or one without an adapter.
        AppTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, millis);
        return list;
    }

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // The defaults match AppTest.LAT and LON.
        placeDevice(Double.parseDouble(System.getProperty("lat", "52.5200")), Double.parseDouble(System.getProperty("lon", "13.4050")));
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The wait is 20 s, longer than the 15 s that startMain allows.
        ListView list = awaitList(activity, 20000);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Title:    " + toolbar.getTitle());
        System.out.println("Subtitle: " + toolbar.getSubtitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so reading it does not
            // touch the rows on screen.
            View row = list.getAdapter().getView(i, null, list);
            // Line breaks in the details text are replaced so that each row prints as one line.
            System.out.println("  " + ((TextView) row.findViewById(R.id.listItemNameTextView)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.listItemDistanceTextView)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.listItemDetailsTextView)).getText().toString().replace('\n', ' '));
        }
        screenshot(activity, "list.png");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idling lets the page switch and the map setup run before the second screenshot is taken.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(activity, "map.png");
    }

    static void screenshot(AppMainActivity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view laid out by setup(). A zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name);
        // mkdirs creates target/screenshots on first use. Its result is ignored, so an existing
        // directory is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
