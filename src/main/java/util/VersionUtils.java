package util;

import android.content.Context;

import app.util.BuildFlavor;

/** The version text shown in the drawer and the settings. */
public final class VersionUtils {

    public static String getVersionText(Context context) {
        // The "Version " prefix is fixed English text, not a resource.
        return "Version " + BuildFlavor.getVersionName(context);
    }
}
