/*
 * Checks and requests location access. hasLocationPermission accepts either the fine or the coarse
 * grant, and requestLocationPermission asks for both in one system dialog under request code 7775,
 * whose result comes back to the activity's permission callback.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The location permission; MainActivity handles the answer to request 7775. */
public final class PermissionUtils {

    public static boolean hasLocationPermission(Context context) {
        // Either grant is enough, so a user who allowed only approximate location still counts as
        // permitted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 7775);
    }
}
