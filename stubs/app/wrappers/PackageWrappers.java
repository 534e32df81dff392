// Stand-in: Play services' package manager wrapper.
package app.wrappers;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageWrappers {
    public static PackageManager of(Context context) {
        return context.getPackageManager();
    }
}
