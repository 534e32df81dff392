/*
 * Runs an address search when the keyboard's search action fires in the field.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.alratia.osmlocator.base.activities.AppMainActivity;

public final class SearchEditorActionListener
        implements TextView.OnEditorActionListener {

    public final AppMainActivity activity;

    public SearchEditorActionListener(final AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            final String query = v.getText().toString();
            // The text is not trimmed, so whitespace-only input is still searched; only truly
            // empty text is skipped.
            if (!query.isEmpty()) {
                activity.searchAddress(query);
            }
            // The search action counts as handled even with empty text, so the keyboard's default
            // action does not run. Other actions return false and keep their default handling.
            return true;
        }
        return false;
    }

}
