/*
 * Wraps a SharedPreferences store that PrefsLoader opens lazily on the executor. Each save method
 * needs the prefs field to be set; if it is not, the method schedules a load using getContext()
 * and returns false without writing, so the value is lost unless the caller retries. Once the
 * store is loaded, writes go through apply().
 */
package app.dranetec;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;

/**
 * Persists values on the filesystem by using the Firebase SharedPreferences
 */
public final class PerfPrefs 
{
    /**
     * Retrieves a Context on which the SharedPreferences can be obtained, or null if none is available.
     */
    public final Context getContext() {
        // If o7.d.b() throws IllegalStateException, this returns null, and loadPrefsAsync then
        // schedules nothing.
        try   {
            o7.d.b();
        } 
        catch (IllegalStateException e) {
            return null;
        }
        o7.d app = o7.d.b();
        app.a();
        return app.a;
    }

    public PerfPrefs(ExecutorService executorService) {
        this.executor = executorService;
    }
    
    public final synchronized void loadPrefsAsync(Context context) {
        // The lock covers only this check, and prefs is set later by the loader, so repeated calls
        // may queue several loaders; each one rechecks prefs.
        if (prefs == null && context != null) {
            executor.execute(new PrefsLoader(this, context));
        }
    }
  
   public final boolean saveBoolean(String key, boolean value) {
        if (prefs == null) {
            loadPrefsAsync(getContext());
            if (prefs == null) {
                return false;
            }
        }
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    public final boolean saveString(String key, String value) {
        if (prefs == null) {
            loadPrefsAsync(getContext());
            if (prefs == null) {
                return false;
            }
        }
        // A null value removes the key instead of storing null, and still counts as a successful
        // save.
        if (value == null) {
            prefs.edit().remove(key).apply();
            return true;
        }
        prefs.edit().putString(key, value).apply();
        return true;
    }

    public final boolean saveLong(String key, long value) {
        if (prefs == null) {
            loadPrefsAsync(getContext());
            if (prefs == null) {
                return false;
            }
        }
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public final boolean saveFloat(String key, float value) {
        if (prefs == null) {
            loadPrefsAsync(getContext());
            if (prefs == null) {
                return false;
            }
        }
        prefs.edit().putFloat(key, value).apply();
        return true;
    } 
    
    public static PerfPrefs instance;
    public static final n8.a_2 logger = n8.a_2.d();
    
    /**
     * Volatile, so the loader's write on the executor thread is visible to callers of the save
     * methods.
     */
    public volatile SharedPreferences prefs;
    public final ExecutorService executor;
}
