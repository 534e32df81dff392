package app.listeners;

import app.billing.BillingManager;

import android.view.View;

import de.alratia.osmlocator.base.activities.AppMainActivity;

/**
 * The pro version hint's unlock action starts the purchase flow from the main activity.
 */
public final class LocationButtonListener implements View.OnClickListener {

    public final AppMainActivity activity;

    public LocationButtonListener(final AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Uses the shared billing manager instance and passes the activity as the host for the
        // flow.
        BillingManager.getInstance().launchBillingFlow(activity);
    }

}
