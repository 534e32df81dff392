/*
 * Click listener that calls PoiListFragment.reloadPois, the same call RefreshListener makes on a
 * swipe refresh.
 */
package app.poi;

import android.view.View;

import androidx.annotation.NonNull;

public final class ToggleListClickListener implements View.OnClickListener {
    public final PoiListFragment fragment;

    public ToggleListClickListener(@NonNull final PoiListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reloadPois();
    }
}
