package app.poi;

import androidx.preference.Preference;

import app.core.PlacesModel;

/**
 * One shared instance; any new value makes the model reload its loaders.
 */
public final class PreferenceChangeListener implements Preference.d {
    public static final PreferenceChangeListener INSTANCE = new PreferenceChangeListener();

    @Override
    public final void a(Object newValue) {
        PlacesModel.getInstance().refreshLoaders();
    }
}
