/*
 * Click listener that passes the details activity and its current poi to
 * IntentUtils.handleDetailsAltAction. The poi is read at click time, so a later change to
 * activity.poi is picked up.
 */
package app.listeners;

import app.consent.IntentUtils;

import android.view.View;

import de.alratia.osmlocator.base.activities.AppDetailsActivity;

public final class AppDetailsAltActionListener implements View.OnClickListener {

    public final AppDetailsActivity activity;

    public AppDetailsAltActionListener(final AppDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        IntentUtils.handleDetailsAltAction(activity, activity.poi);
    }

}
