/*
 * Runnable that focuses the search field and opens the soft keyboard for it. It reaches the input
 * method service through the activity held by the given search expand listener.
 */
package app.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import de.alratia.osmlocator.base.activities.AppMainActivity;

public final class ActionViewFocusRunnable
        implements Runnable {

    public final AppMainActivity.SearchExpandListener expandListener;

    public final AutoCompleteTextView searchField;

    public ActionViewFocusRunnable(
            final AppMainActivity.SearchExpandListener expandListener,
            final AutoCompleteTextView searchField) {
        this.expandListener = expandListener;
        this.searchField = searchField;
    }

    @Override
    public final void run() {
        // Focus is requested first so that the keyboard request below targets this field.
        // showSoftInput is called with flags 0, so it passes neither the implicit nor the forced
        // flag.
        searchField.requestFocus();
        ((InputMethodManager) expandListener.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(searchField, 0);
    }

}
