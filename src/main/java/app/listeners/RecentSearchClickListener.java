/*
 * Click listener for a recent-search row that re-runs its stored query through the owning
 * adapter's activity.searchAddress. The query is fixed at construction, so each row needs its own
 * listener.
 */
package app.listeners;

import android.view.View;

import de.alratia.osmlocator.base.activities.AppMainActivity;

public final class RecentSearchClickListener implements View.OnClickListener {

    public final AppMainActivity.PlacesAutocompleteAdapter owner;

    public final String query;

    public RecentSearchClickListener(
            final AppMainActivity.PlacesAutocompleteAdapter owner,
            final String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final void onClick(final View v) {
        owner.activity.searchAddress(query);
    }

}
