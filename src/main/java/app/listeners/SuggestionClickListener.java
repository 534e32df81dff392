/*
 * Click listener for a suggestion row. It replaces the search field's text with the suggestion by
 * clearing the field and appending the string, then closes the dropdown. No search is started
 * here.
 */
package app.listeners;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class SuggestionClickListener implements View.OnClickListener {

    public final AutoCompleteTextView searchView;

    public final String suggestion;

    public SuggestionClickListener(final AutoCompleteTextView searchView,
            final String suggestion) {
        this.searchView = searchView;
        this.suggestion = suggestion;
    }

    @Override
    public final void onClick(final View v) {
        searchView.setText("");
        searchView.append(suggestion);
        searchView.dismissDropDown();
    }

}
