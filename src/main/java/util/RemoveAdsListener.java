/*
 * Button handler for a dialog. It passes the activity to the shared BillingManager to start the
 * purchase flow, and ignores the dialog and the button index.
 */
package util;

import android.app.Activity;
import android.content.DialogInterface;

import app.billing.BillingManager;

/** "Remove ads": starts the purchase of the pro version. */
public final class RemoveAdsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RemoveAdsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BillingManager.getInstance().launchBillingFlow(activity);
    }
}
