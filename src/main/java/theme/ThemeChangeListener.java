package theme;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.util.AppSettingsUtils;
import nightmode.ThemeController;

/** A new theme choice applies its night mode at once, mapped as at the app's start. */
public final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
    public final PreferenceFragmentCompat fragment;

    public ThemeChangeListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is the chosen entry's string, mapped by the same getThemeMode used at start.
        // Returning true lets the preference store it.
        ThemeController.applyTheme(AppSettingsUtils.getThemeMode(preference.getContext(), (String) newValue));
        return true;
    }
}
