/*
 * Holds a PoiListFragment and calls its reloadPois each time the swipe layout reports a refresh
 * gesture; it does nothing else.
 */
package app.poi;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh reloads the fragment's places.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PoiListFragment fragment;

    public RefreshListener(@NonNull final PoiListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadPois();
    }


}
