/*
 * Downloads a line-based list of marker update records and applies them to the local POI database
 * inside one transaction on a background thread. Each line goes through
 * PoiDbAdapter.applyUpdateRecord; success commits the transaction and stores the update time,
 * while cancellation or any exception rolls back and restores the saved DB version. In mode 2,
 * onPreExecute shows a cancelable progress dialog wired to TaskCancelListener, and onPostExecute
 * shows a result dialog. onPostExecute reloads the DataModel loaders, and both onPostExecute and
 * onCancelled set the static instance back to null once the task ends.
 */
package app.db.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import de.alratia.bakerylocator.R;
import de.alratia.osmlocator.base.preferences.DBUpdatePreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import app.core.DataModel;
import app.util.AppSettingsUtils;

/**
 * Asynchroner Task für die Aktualisierung der Markerdaten
 */
public final class DbUpdateTask extends AsyncTask<Void, Void, Pair<Integer, String>> {
    // Singleton-Instanz, oder null wenn kein Update durchgeführt wird
    @SuppressLint("StaticFieldLeak")
    public static DbUpdateTask instance;
    // zugehöriger Application Context
    @SuppressLint("StaticFieldLeak")
    public final Context context;
    // Modus, bei 2 werden Dialoge angezeigt
    public final int mode;
    // ggf. zugehörige Einstellung
    public final DBUpdatePreference preference;
    // Dialog, welcher anzeigt das Update durchgeführt wird
    public ProgressDialog progressDialog;

    /**
     * Mode 2 turns on the progress and result dialogs; preference may be null when no settings
     * entry needs its summary refreshed.
     */
    public DbUpdateTask(Context context, int mode, DBUpdatePreference preference) {
        this.context = context;
        this.mode = mode;
        this.preference = preference;
    }

    @Override
    public Pair<Integer, String> doInBackground(Void... voids) {
        int version;

        //backup version if errors occur
        version = AppSettingsUtils.getDbVersion(this.context);

        // Declared outside the try so finally can close it even when connecting or reading fails.
        BufferedReader reader = null;
        try {
            // Transaktion starten
            PoiDbAdapter.getInstance().database.beginTransaction();

            // Anzahl angewendeter Datensätze
            int updateCount = 0;

            // Aktualisierungsdaten abrufen
            URL url = new URL(this.context.getString(R.string.db_update_url));
            // Wraps the connection for Firebase Performance network monitoring before connecting;
            // the cast restores the URLConnection type.
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();

            // durch updateDatensätze iterieren
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            // Each line is one record of the form
            // version;op;name;street;city;postalCode;info;lat;lon. Reading stops at end of stream
            // or once the task is cancelled; a malformed record throws and ends the whole update
            // with code -2.
            String record;
            // bei Abbruch durch den Benutzer beenden
            while ((record = reader.readLine()) != null && !this.isCancelled()) {
                // Update-Datensatz anwenden
                if (PoiDbAdapter.getInstance().applyUpdateRecord(record)) updateCount++;
            }

            // After a cancel, setTransactionSuccessful is skipped, so the endTransaction in
            // finally rolls back every applied record; restoring the version undoes the per-record
            // version bumps made by applyUpdateRecord, so the stored version matches the
            // rolled-back data.
            if (this.isCancelled()) {
                // Operation wurde abgebrochen, daher Version zurücksetzen
                AppSettingsUtils.restoreDbVersion(this.context, version);
            } else {
                // Operation erfolgreich, Transaktion abschließen
                PoiDbAdapter.getInstance().database.setTransactionSuccessful();

                // update date speichern
                long currentTime = System.currentTimeMillis();
                // The timestamp is stored only on success, under the key from
                // R.string.db_update_date; apply writes it asynchronously.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(this.context.getResources().getString(R.string.db_update_date), currentTime);
                editor.apply();
            }
            // First value is the number of applied records, where 0 means nothing newer than the
            // stored version; the second is empty on success. After a cancel this result does not
            // reach onPostExecute, because AsyncTask calls onCancelled instead.
            return new Pair<>(updateCount, "");
        } catch (Exception e) {
            // Fehler, daher Version zurücksetzen
            AppSettingsUtils.restoreDbVersion(this.context, version);
            // Error codes: -1 for an IOException from the network or stream, -2 for anything else,
            // such as a malformed record or a failed insert or delete in applyUpdateRecord;
            // onPostExecute picks its message by these codes.
            if (e instanceof IOException) {
                return new Pair<>(-1, e.getMessage());
            } else {
                return new Pair<>(-2, e.getMessage());
            }
        } finally {
            // Transaktion abschließen
            PoiDbAdapter.getInstance().endTransaction();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // AsyncTask calls this instead of onPostExecute after cancel, so the instance has to be
        // cleared here as well.
        DbUpdateTask.instance = null;
    }

    @Override
    public void onPostExecute(Pair<Integer, String> result) {
        super.onPostExecute(result);
        // progressDialog is only created in mode 2.
        if (this.progressDialog != null) this.progressDialog.dismiss();

        if (this.mode == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(result.first < 0 ? "Fehler" : "Aktualisierung abgeschlossen");

            // Message chosen by result.first: 3 gives the plural text, 1 the singular, 0 the
            // up-to-date text, -1 the network text and -2 the generic error, the last two with the
            // exception message appended.
            if (result.first > 1) builder.setMessage("Es wurden " + result.first + " Datensätze aktualisiert!");
            else if (result.first > 0) builder.setMessage("Es wurde " + result.first + " Datensatz aktualisiert!");
            else if (result.first == 0) builder.setMessage("Es wurden keine Updates gefunden. Die Datenbank ist aktuell!");
            else if (result.first == -1)
                builder.setMessage("Bei der Aktualisierung ist ein Fehler aufgetreten. Es konnte keine Netzwerkverbindung aufgebaut werden, bitte prüfe die Internetverbindung! (Details: " + result.second + ")");
            else
                builder.setMessage("Bei der Aktualisierung ist ein Fehler aufgetreten. Sollte dieses Problem öfter auftreten, schreibe uns bitte eine kurze Nachricht. Vielen Dank! (Details: " + result.second + ")");
            // OK just closes the dialog through the shared cancelling listener.
            builder.setPositiveButton("OK", CancelOnClickListener.INSTANCE);
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // Daten neu laden
        DataModel.getInstance().refreshLoaders();

        // Zusammenfassung aktualisieren
        if (this.preference != null) this.preference.updateSummary();

        // Cleared last, after dialogs, loaders and the summary have been handled.
        DbUpdateTask.instance = null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (this.mode == 2) {
            // Indeterminate and cancelable; cancelling with back or an outside touch fires
            // TaskCancelListener, which calls cancel(true), so doInBackground leaves its loop and
            // rolls back.
            this.progressDialog = ProgressDialog.show(this.context, "Aktualisierung", "Die Datenbank wird aktualisiert. Bitte warten...", true, true);
            this.progressDialog.setCancelable(true);
            this.progressDialog.setOnCancelListener(new TaskCancelListener(this));
        }
    }
}
