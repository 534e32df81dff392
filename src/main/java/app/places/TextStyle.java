/*
 * Immutable text with a text colour, a background colour, a secondary colour and that colour's
 * factor. The short constructor uses the defaults that CountryNote.create also applies when
 * optional values are missing: white background, secondary 0 and factor 0.5.
 */
package app.places;

import android.graphics.Color;

public final class TextStyle {

    public final String text;
    public final int textColor;
    public final int backgroundColor;
    public final int secondaryColor;
    public final float secondaryFactor;

    public TextStyle(String text, int textColor) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = Color.WHITE;
        this.secondaryColor = 0;
        this.secondaryFactor = 0.5f;
    }
    public TextStyle(String text, int textColor, int backgroundColor, int secondaryColor, float secondaryFactor) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.secondaryColor = secondaryColor;
        this.secondaryFactor = secondaryFactor;
    }
}
