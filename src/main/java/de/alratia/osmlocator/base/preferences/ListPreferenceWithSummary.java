/*
 * A list preference whose summary is always the display text of the selected entry, whatever
 * summary is passed in. `setValue` routes through `setSummary`, so the summary follows every value
 * change.
 */
package de.alratia.osmlocator.base.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ListPreferenceWithSummary extends ListPreference
{
    public ListPreferenceWithSummary(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListPreferenceWithSummary(Context context)
    {
        super(context);
    }

    @Override
    public final void setSummary(CharSequence summary)
    {
        super.setSummary(getEntry()); // always show the selected entry as summary
    }

    @Override
    public final void setValue(String value)
    {
        super.setValue(value);
        // The argument is ignored by the override above, which reads `getEntry()` instead.
        setSummary(value);
    }

}
