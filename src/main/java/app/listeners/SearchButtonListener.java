/*
 * Search button handler for the main activity. A non-empty field text is searched as an address.
 * An empty field starts speech recognition when voice input is enabled; otherwise the click does
 * nothing.
 */
package app.listeners;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.activities.AppMainActivity;

public final class SearchButtonListener implements View.OnClickListener {

    public final AppMainActivity activity;

    public final AutoCompleteTextView searchField;

    public final boolean voiceEnabled;

    public SearchButtonListener(final AppMainActivity activity,
            final AutoCompleteTextView searchField, final boolean voiceEnabled) {
        this.activity = activity;
        this.searchField = searchField;
        this.voiceEnabled = voiceEnabled;
    }

    @Override
    public final void onClick(final View v) {
        final String query = searchField.getText().toString();
        // The text is not trimmed, so a field holding only spaces counts as non-empty and is
        // searched.
        if (!query.isEmpty()) {
            activity.searchAddress(query);
        } else if (voiceEnabled) {
            final Intent recognizeCall =
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            // getPackage() may return null; in that case an empty package name is sent.
            recognizeCall.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    activity.getClass().getPackage() != null
                            ? activity.getClass().getPackage().getName() : "");

            recognizeCall.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    activity.getString(R.string.talk_now));

            recognizeCall.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);

            // Requests up to five candidate transcriptions.
            recognizeCall.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

            // The result returns to the activity's onActivityResult under request code 7771, so
            // that handler must check the same number.
            activity.startActivityForResult(recognizeCall, 7771);
        }
    }

}
