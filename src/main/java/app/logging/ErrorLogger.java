package app.logging;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The app's own log: every line is kept in memory (for "send log") and written to logcat.
 */
public final class ErrorLogger {

    /**
     * Set from outside; getInstance throws until it is.
     */
    public static ErrorLogger instance;

    public final Context context;
    /**
     * Only ever appended to in this class: it holds every line since start.
     */
    public final ArrayList<String> lines = new ArrayList<>();

    public ErrorLogger(Context context) {
        this.context = context;
    }

    public static ErrorLogger getInstance() {
        if (instance == null)
            throw new IllegalArgumentException("ErrorLogger.initInstance() must be called before ErrorLogger.getInstance()");
        return instance;
    }

    public synchronized void log(String message) {
        // Each line starts with the date and time in the default locale's format.
        lines.add(DateFormat.getDateTimeInstance().format(new Date()) + ": " + message);
        Log.e("ErrorLogger", message);
    }

    /** Logs what a failed request's error stream holds; a missing stream logs nothing. */
    public void logStream(InputStream stream) {
        if (stream == null)
            return;
        StringBuilder builder = new StringBuilder();
        // Closing the reader closes the stream too. The reader uses the default charset, which is
        // UTF-8 on Android.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null)
                builder.append(line).append('\n');
        } catch (IOException e) {
            // A read error is appended after the text read so far, and that partial text is still
            // logged.
            builder.append(e);
        }
        log(builder.toString());
    }
}
