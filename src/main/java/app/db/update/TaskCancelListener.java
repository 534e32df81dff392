package app.db.update;

import android.content.DialogInterface;

/**
 * Listener, welcher beim Abbrechen des Dialogs den Update-Prozess abbricht
 */
public final class TaskCancelListener implements DialogInterface.OnCancelListener {
    public final DbUpdateTask task;

    public TaskCancelListener(DbUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Passing true allows the running background thread to be interrupted, and doInBackground
        // checks isCancelled between records.
        this.task.cancel(true);
    }
}
