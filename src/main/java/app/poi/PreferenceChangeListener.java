/*
 * A single shared listener that, on any preference change, refreshes the DataModel loaders and
 * returns true so the new value is kept.
 */
package app.poi;

import androidx.preference.Preference;

import app.core.DataModel;

public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public static final PreferenceChangeListener INSTANCE = new PreferenceChangeListener();

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        DataModel.getInstance().refreshLoaders();
        return true;
    }
}
