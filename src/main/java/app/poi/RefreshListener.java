package app.poi;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Holds only the fragment; this class declares no methods of its own.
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
