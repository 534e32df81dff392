/*
 * On a click of the preference, builds one plain-text report and offers it through a share
 * chooser. The report holds a header with the app name and version, then the lines ErrorLogger has
 * kept, then the logcat dump read from a child process.
 */
package logshare;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.consent.IntentUtils;
import app.logging.ErrorLogger;
import app.util.BuildFlavor;

/** "Send log": the app's own log lines and the process's log, as an e-mail or share. */
public final class LogSender implements Preference.OnPreferenceClickListener {
    public final Context context;

    public LogSender(Context context) {
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        StringBuilder text = new StringBuilder(BuildFlavor.getAppName(context)).append(' ')
                .append(BuildFlavor.getVersionName(context)).append("\n\n");
        for (String line : ErrorLogger.getInstance().lines)
            text.append(line).append('\n');
        text.append('\n');
        try {
            // logcat -d prints the current buffer and exits, so the read loop below ends at end of
            // stream instead of blocking.
            Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d" });
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null)
                    text.append(line).append('\n');
            }
        } catch (IOException e) {
            // If logcat cannot be started or read, the exception text goes into the report, and
            // the report is still sent.
            text.append(e).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, BuildFlavor.getAppName(context) + " log");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // createChooser with a null title lets the user pick any app that accepts plain text.
        IntentUtils.startActivity(context, Intent.createChooser(intent, null));
        // Returning true marks the click as handled.
        return true;
    }
}
