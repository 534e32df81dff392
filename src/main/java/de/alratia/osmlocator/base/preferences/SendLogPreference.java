/*
 * A preference that, from construction on, hands every click to a `LogSender` created with its
 * context.
 */
package de.alratia.osmlocator.base.preferences;

import logshare.LogSender;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class SendLogPreference extends Preference
{
    public SendLogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnPreferenceClickListener(new LogSender(context));
    }
}
