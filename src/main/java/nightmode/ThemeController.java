package nightmode;

import androidx.appcompat.app.AppCompatDelegate;

/** Applies a night mode (AppCompatDelegate.MODE_NIGHT_*) to the whole app. */
public final class ThemeController {

    public static void applyTheme(int nightMode) {
        // This applies app-wide, and AppCompat recreates running activities to match the new mode.
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }
}
