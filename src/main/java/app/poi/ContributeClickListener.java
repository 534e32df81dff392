/*
 * Button listener that opens the contribute destination through IntentUtils with its
 * MapillaryFragment's context. requireContext throws if the fragment is detached.
 */
package app.poi;

import android.view.View;

import androidx.annotation.NonNull;

import app.consent.IntentUtils;

public final class ContributeClickListener implements View.OnClickListener {

    public final MapillaryFragment fragment;

    public ContributeClickListener(@NonNull final MapillaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        IntentUtils.openContribute(fragment.requireContext());
    }
}
