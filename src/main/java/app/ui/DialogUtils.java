/*
 * Shows a dialog whose title and message come from string resources, with an OK button whose null
 * listener just closes it.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;

import de.alratia.bakerylocator.R;

/** A plain message dialog with an OK button. */
public final class DialogUtils {

    public static void showMessage(Activity activity, int titleId, int messageId) {
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
