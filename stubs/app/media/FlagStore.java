// Stand-in: the ad library's flag store: flag values from the app's metadata and the flag preferences.
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ConditionVariable;

public class FlagStore implements SharedPreferences.OnSharedPreferenceChangeListener {
    public volatile boolean initialized;
    public boolean initializing;
    public final Object lock = new Object();
    public Context context;
    public Bundle metaData;
    public SharedPreferences prefs;
    public final ConditionVariable ready = new ConditionVariable();
    public volatile int refreshes;

    public void refresh() {
        refreshes++;
    }

    /** The flag's value: the preference under its key, else the metadata, else its default. */
    public Object getValue(Flag flag) {
        Object value = prefs != null ? prefs.getAll().get(flag.key) : null;
        if (value == null && metaData != null)
            value = metaData.get(flag.key);
        return value != null ? value : flag.defaultValue;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        refresh();
    }
}
