package de.alratia.osmlocator.base.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/** The settings entry that opens the changelog dialog. */
public class ChangeLogPreference extends DialogPreference {

    /**
     * This two-argument constructor is the one used when the preference is inflated from XML.
     */
    public ChangeLogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
