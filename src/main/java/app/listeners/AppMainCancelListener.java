/*
 * Dialog cancel listener that calls cancelGeocoding on the main activity when the dialog is
 * cancelled, for example by back press. A plain dismiss does not trigger it.
 */
package app.listeners;

import android.content.DialogInterface;

import de.alratia.osmlocator.base.activities.AppMainActivity;

public final class AppMainCancelListener implements DialogInterface.OnCancelListener {

    public final AppMainActivity activity;

    public AppMainCancelListener(final AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        activity.cancelGeocoding();
    }

}
