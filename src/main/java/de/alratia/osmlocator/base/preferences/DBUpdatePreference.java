/*
 * A preference whose summary shows the time of the last database update and the database version.
 * Clicking it starts a `DbUpdateTask` that replaces the one held in the shared static field.
 */
package de.alratia.osmlocator.base.preferences;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import androidx.preference.Preference;

import app.db.update.DbUpdateTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.AppSettingsUtils;

public class DBUpdatePreference extends Preference
{
    public DBUpdatePreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.updateSummary();
    }

    public final void updateSummary()
    {
        String summary = "Letztes Update: ";
        long lastUpdate = AppSettingsUtils.getLastUpdateTime(getContext());
        // A value of -1 means no update was recorded, and the fixed German fallback text is shown.
        // Otherwise the millisecond time is formatted as day.month.year hours:minutes in the
        // German locale.
        if (lastUpdate != -1)
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
            summary += dateFormat.format(new Date(lastUpdate));
        }
        else
            summary += "Unbekannt";
        summary += " (";
        summary += "Version " + AppSettingsUtils.getDbVersion(getContext()) + ")";
        setSummary(summary);
    }

    @Override
    public final void onClick()
    {
        // cancel a still running update before starting a new one
        AsyncTask runningTask = DbUpdateTask.instance;
        if (runningTask != null)
            runningTask.cancel(true);
        // The new task is stored in the static field so the next click can cancel it.
        DbUpdateTask.instance = new DbUpdateTask(getContext(), 2, this);
        DbUpdateTask.instance.execute();
    }
}
