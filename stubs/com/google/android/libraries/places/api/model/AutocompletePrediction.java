// Stand-in for the Places SDK (its predictions come from Google's servers): predictions are the
// entries of the stand-in place list (standin/places.txt) that contain every word of the query.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    final String fullText;

    public AutocompletePrediction(String fullText) {
        this.fullText = fullText;
    }

    /**
     * Ignores matchStyle, which the Places SDK applies to the matched substrings.
     */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(fullText);
    }
}
