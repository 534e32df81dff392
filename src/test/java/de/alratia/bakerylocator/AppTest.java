package de.alratia.bakerylocator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.billing.BillingManager;
import app.core.DataModel;
import app.db.update.DbUpdateTask;
import app.db.update.PoiDbAdapter;
import app.display.DisplayScale;
import app.logging.ErrorLogger;
import app.settings.DisplaySettings;
import app.util.BuildFlavor;
import consent.DatabaseManager;
import de.alratia.osmlocator.base.activities.AppMainActivity;
import firebase.FirebaseManager;
import location.LocationCache;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Base of the Robolectric tests: the stand-in server runs in-process, the device stands at the
 * start command's default location, and the app's singletons are rebuilt for every test (every
 * Robolectric test starts the application, which keeps singletons that are already set).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * These match the default -Dlat/-Dlon of StartApp.start, where the server data has nearby
     * places.
     */
    public static final double LAT = 52.5200;
    public static final double LON = 13.4050;

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        server.reports.clear();
        server.failing.clear();
        server.updateFeed = null;
    }

    @After
    public void resetSingletons() {
        DataModel.sInstance = null;
        BillingManager.instance = null;
        PoiDbAdapter.instance = null;
        DbUpdateTask.instance = null;
        DatabaseManager.instance = null;
        FirebaseManager.instance = null;
        LocationCache.instance = null;
        DisplayScale.instance = null;
        DisplaySettings.instance = null;
        ErrorLogger.instance = null;
        // The flavour returns to "bakery", which the other tests assume, for example for the
        // default place name.
        BuildFlavor.flavour = "bakery";
    }

    /** Runs the main looper until the condition holds; false when the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Idles the looper, checks the condition, then sleeps 20 ms so worker threads can post
        // results; with millis of 0 or less the looper never runs and false is returned.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
        }
        return false;
    }

    /** The main screen with the device at the location, after the first list has loaded. */
    public static AppMainActivity startMain(double lat, double lon) throws InterruptedException {
        // The location is simulated before the activity is built, so the activity starts with a
        // known position.
        StartApp.placeDevice(lat, lon);
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // A timeout is not reported here; callers see an empty list in their own assertions.
        StartApp.awaitList(activity, 15000);
        return activity;
    }
}
