/*
 * Keeps the search button icon in step with the query, recomputing it on every text change: the
 * voice icon while the field is empty and speech input is available, the go icon otherwise.
 */
package de.alratia.osmlocator.base.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import de.alratia.bakerylocator.R;

/**
 * Switches the search button icon between voice search and go whenever the query text changes.
 */
public final class AutocompleteIconWatcher implements TextWatcher {

    public final ImageView imageView;
    public final AutoCompleteTextView searchView;
    /**
     * Fixed when the watcher is built, from whether any app handles speech recognition.
     */
    public final boolean voiceEnabled;

    public AutocompleteIconWatcher(final ImageView imageView,
                            final AutoCompleteTextView searchView,
                            final boolean voiceEnabled) {
        this.imageView = imageView;
        this.searchView = searchView;
        this.voiceEnabled = voiceEnabled;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
        // ignored
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        // Example: the first typed character switches to go, and deleting the last one switches
        // back to voice; with voiceEnabled false the icon is always go.
        int iconId = searchView.getText().length() == 0 && voiceEnabled ?
                R.drawable.ic_menu_voice_search : R.drawable.ic_menu_go;
        imageView.setImageResource(iconId);
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // ignored
    }
}
