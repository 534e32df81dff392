/*
 * Runnable that focuses the search field and shows the soft keyboard for it, reaching the input
 * method service directly through the main activity.
 */
package app.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import de.alratia.osmlocator.base.activities.AppMainActivity;

public final class SearchFocusRunnable implements Runnable {

    public final AppMainActivity activity;

    public final AutoCompleteTextView searchField;

    public SearchFocusRunnable(final AppMainActivity activity,
            final AutoCompleteTextView searchField) {
        this.activity = activity;
        this.searchField = searchField;
    }

    @Override
    public final void run() {
        // Focus comes first so the keyboard request targets this field. Flags 0 make the request
        // neither implicit nor forced.
        searchField.requestFocus();
        ((InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(searchField, 0);
    }

}
