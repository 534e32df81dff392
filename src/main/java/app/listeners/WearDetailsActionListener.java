/*
 * Click listener that passes the wear details activity and its current poi to
 * IntentUtils.handleWearDetailsAction. The poi is read at click time, so a later change to
 * activity.poi is picked up.
 */
package app.listeners;

import app.consent.IntentUtils;

import android.view.View;

import de.alratia.osmlocator.base.activities.WearDetailsActivity;

public final class WearDetailsActionListener implements View.OnClickListener {

    public final WearDetailsActivity activity;

    public WearDetailsActionListener(final WearDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        IntentUtils.handleWearDetailsAction(activity, activity.poi);
    }

}
