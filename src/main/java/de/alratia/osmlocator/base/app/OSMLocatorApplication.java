/*
 * Runs once when the application process starts. It creates the process-wide singletons the rest
 * of the app reads through static fields, and fills each field only if it is still null. The error
 * logger comes first because the `catch` block below already logs through it. The display scale is
 * the one object that is rebuilt when it exists, namely when the screen density no longer matches.
 * After the singletons, the night-mode theme is applied and the Places SDK is initialized with the
 * key from the string resources.
 */
package de.alratia.osmlocator.base.app;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.libraries.places.api.Places;

import de.alratia.bakerylocator.R;

import nightmode.ThemeController;

import app.billing.BillingManager;

import app.db.update.PoiDbAdapter;

import app.core.DataModel;

import java.io.IOException;

import app.settings.DisplaySettings;

import consent.DatabaseManager;

import firebase.FirebaseManager;

import location.LocationCache;

import app.util.BuildFlavor;
import app.util.AppSettingsUtils;

import app.display.DisplayScale;

import app.logging.ErrorLogger;

/**
 * Initial application code
 */
public class OSMLocatorApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();

        // Static fields live as long as the process, so these null checks keep any instance that
        // already exists.
        if (ErrorLogger.instance == null)
        {
            ErrorLogger.instance = new ErrorLogger(applicationContext);
            // clear the system log buffer
            try
            {
                // `logcat -c` empties the device log buffer. If the command cannot be started, the
                // `IOException` is only logged and startup continues.
                Runtime.getRuntime().exec("logcat -c");
            }
            catch (IOException e)
            {
                ErrorLogger.getInstance().log(e.toString());
            }
        }

        // Only flavors that ship a POI database get the database adapter.
        if (BuildFlavor.hasPoiDatabase(applicationContext))
        {
            if (PoiDbAdapter.instance == null) PoiDbAdapter.instance = new PoiDbAdapter(applicationContext);
        }

        if (DatabaseManager.instance == null) DatabaseManager.instance = new DatabaseManager(applicationContext);

        if (FirebaseManager.instance == null) FirebaseManager.instance = new FirebaseManager(applicationContext);

        if (LocationCache.instance == null) LocationCache.instance = new LocationCache(applicationContext);

        if (DataModel.sInstance == null) DataModel.sInstance = new DataModel(applicationContext);

        if (BillingManager.instance == null)
            BillingManager.instance = new BillingManager(applicationContext);

        DisplayScale dm = DisplayScale.instance;
        // A cached scale whose density differs from the current one is replaced. For example, a
        // cached density of 2.0 against a current 3.0 builds a new instance.
        if ((dm == null) || (dm.density != applicationContext.getResources().getDisplayMetrics().density))
            DisplayScale.instance = new DisplayScale(applicationContext);

        if (DisplaySettings.instance == null) DisplaySettings.instance = new DisplaySettings(applicationContext);

        int nightMode = detectSelectedTheme(applicationContext);
        ThemeController.applyTheme(nightMode);
        Places.initialize(applicationContext, applicationContext.getString(R.string.places_api_key));
    }

    /**
     * Returns 2 for fixed-theme flavors. Otherwise it reads the stored theme string, falling back
     * to the default value resource when unset, and converts it with
     * `AppSettingsUtils.getThemeMode`.
     */
    private static int detectSelectedTheme(Context context)
    {
        if ((BuildFlavor.useFixedTheme(context)))
        {
            // flavors with a fixed theme always use mode 2
            return 2;
        }
        else
        {
            return AppSettingsUtils.getThemeMode(
                    context,
                    PreferenceManager.getDefaultSharedPreferences(context).
                            getString(context.getResources().getString(R.string.theme_key),
                                    context.getResources().getString(R.string.value_theme_default))
            );
        }
    }
}
