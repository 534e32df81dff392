/*
 * Pairs a country name with a TextStyle and builds both from raw strings through create. create
 * rejects a null code, source or text and parses the colour strings with Color.parseColor. Any
 * parse or range failure is rewrapped as a ValidationException carrying the underlying message.
 * Missing optional values fall back to a white background, accent 0 and factor 0.5.
 */
package app.places;

import android.graphics.Color;

import countries.CountryName;

public final class CountryNote {

    public final CountryName country;
    public final TextStyle style;

    public CountryNote(CountryName country, TextStyle style) {
        this.country = country;
        this.style = style;
    }

    //-----------------------------------------------------------------------------------------
    public static CountryNote create(String countryCode, String source, String text, String backgroundColor,
                              String textColorHex, String accentColorHex, String accentColorFactor) throws validation.ValidationException {

        if (countryCode == null) {
            throw new validation.ValidationException("country must not be null");
        }
        if (source == null) {
            throw new validation.ValidationException("name must not be null");
        }
        if (text == null) {
            throw new validation.ValidationException("text must not be null");
        }

        int textColor, backgroundColorInt, accentColor;
        float accentColorFactorFloat;

        try {
            textColor = Color.parseColor(textColorHex);

            if (accentColorHex != null) {
                accentColor = Color.parseColor(accentColorHex);
                // The factor is only read when an accent colour is given; without an accent, any
                // factor string is ignored.
                if (accentColorFactor != null) {
                    accentColorFactorFloat = Float.parseFloat(accentColorFactor);
                    // This range check throws inside the try, so the catch below rewraps it with
                    // the same message. For example "1.5" is rejected and "0.25" is kept.
                    if (accentColorFactorFloat < 0.0f || accentColorFactorFloat > 1.0f) {
                        throw new validation.ValidationException("colorSecondaryFactory must be >= 0.0 and <= 1.0");
                    }
                } else {
                    accentColorFactorFloat = 0.5f;
                }
            } else {
                accentColor = 0;
                accentColorFactorFloat = 0.5f;
            }

            backgroundColorInt = backgroundColor != null ? Color.parseColor(backgroundColor) : Color.WHITE;
        }
        catch (Exception ex) {
            throw new validation.ValidationException(ex.getMessage());
        }

        TextStyle style = new TextStyle(text, textColor, backgroundColorInt, accentColor, accentColorFactorFloat);
        return new CountryNote(new CountryName(countryCode, source), style);
    }
}
