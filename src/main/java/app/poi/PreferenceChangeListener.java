package app.poi;

import androidx.preference.Preference;

import app.core.DataModel;

/**
 * One shared instance; any new value makes the model reload its loaders.
 */
public final class PreferenceChangeListener implements Preference.d {
    public static final PreferenceChangeListener INSTANCE = new PreferenceChangeListener();

    @Override
    public final void a(Object newValue) {
        DataModel.getInstance().refreshLoaders();
    }
}
