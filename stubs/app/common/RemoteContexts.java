// Stand-in: Play services' remote context: the context of the Play services package, null without it.
package app.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class RemoteContexts {
    public static Context get(Context context) {
        try {
            return context.createPackageContext("com.google.android.gms", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            return null;
        }
    }
}
