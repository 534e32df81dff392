/*
 * Uploads a report off the main thread and reacts on it. doInBackground returns true only for a
 * 2xx response, and every exception there becomes false. onPostExecute then runs on the main
 * thread and either closes the activity with a result or shows a toast.
 */
package tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.net.Uri;

import app.logging.ErrorLogger;
import de.alratia.bakerylocator.R;

/**
 * Sends a report to the report end point as a form POST (reason and text). On success the form
 * closes with RESULT_OK, so the calling screen shows its snackbar; on failure it stays open.
 */
public final class ReportTask extends AsyncTask<Void, Void, Boolean> {

    public final Activity activity;
    public final String endPoint;
    public final String reasonId;
    public final String body;

    public ReportTask(Activity activity, String endPoint, String reasonId, String body) {
        this.activity = activity;
        this.endPoint = endPoint;
        this.reasonId = reasonId;
        this.body = body;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            // Uri.encode percent-encodes both values, so an & or = typed in the text cannot split
            // the form into extra fields. The bytes are UTF-8 to match the declared charset.
            byte[] form = ("reason=" + Uri.encode(reasonId) + "&text=" + Uri.encode(body)).getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(endPoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            // Integer division keeps only the hundreds digit: 201 gives 2 (sent), and 404 gives 4
            // (not sent).
            return connection.getResponseCode() / 100 == 2;
        } catch (Exception e) {
            // Malformed URLs, connection failures and write errors all land here and count as not
            // sent.
            ErrorLogger.getInstance().log(e.toString());
            return false;
        } finally {
            // disconnect runs on success and failure alike. connection is still null only when the
            // URL failed before a connection was opened.
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    public void onPostExecute(Boolean sent) {
        // doInBackground returns only true or false, so unboxing sent here cannot meet null.
        if (sent) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // The activity stays open with the typed text, so the user can try again.
            Toast.makeText(activity, R.string.report_failed, Toast.LENGTH_LONG).show();
        }
    }
}
