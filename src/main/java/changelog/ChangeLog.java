package changelog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.BuildFlavor;
import de.alratia.bakerylocator.R;
import util.ResourceUtil;

/** The version whose changelog the user saw last, the running version, and the changelog view. */
public final class ChangeLog {

    public static final String LAST_VERSION_KEY = "changelog_last_version";

    public final Context context;
    public final String lastVersion;
    public final String currentVersion;

    /**
     * lastVersion and currentVersion are fixed when this object is built; a later markShown does
     * not change them here.
     */
    public ChangeLog(Context context) {
        this.context = context;
        this.currentVersion = BuildFlavor.getVersionName(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A new installation has nothing to catch up on: it starts at the running version.
        if (!prefs.contains(LAST_VERSION_KEY))
            prefs.edit().putString(LAST_VERSION_KEY, currentVersion).apply();
        // apply() updates the in-memory preferences at once, so this read already sees a value
        // just stored.
        this.lastVersion = prefs.getString(LAST_VERSION_KEY, currentVersion);
    }

    /** Marks the running version's changelog as seen. */
    public static void markShown(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LAST_VERSION_KEY, BuildFlavor.getVersionName(context)).apply();
    }

    public View buildView() {
        TextView text = new TextView(context);
        // This is 16 dp in pixels, e.g. a density of 2.0 gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(ResourceUtil.readRawText(context, R.raw.changelog));
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        return scroll;
    }
}
