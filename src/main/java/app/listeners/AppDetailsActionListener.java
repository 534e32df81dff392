/*
 * Click listener that passes the details activity and its current poi to
 * IntentUtils.handleDetailsAction. The poi is read at click time rather than at construction, so a
 * later change to activity.poi is picked up.
 */
package app.listeners;

import app.consent.IntentUtils;

import android.view.View;

import de.alratia.osmlocator.base.activities.AppDetailsActivity;

public final class AppDetailsActionListener implements View.OnClickListener {

    public final AppDetailsActivity activity;

    public AppDetailsActionListener(final AppDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        IntentUtils.handleDetailsAction(activity, activity.poi);
    }

}
