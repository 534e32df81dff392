/*
 * Runs on the PerfPrefs executor to open the preferences file and store it on the owner; the null
 * recheck makes any extra queued loaders do nothing. Mode 0 opens the file as private.
 */
package app.dranetec;

import android.content.Context;

public final class PrefsLoader implements Runnable {
    public final Context context;
    public final PerfPrefs owner;

    public PrefsLoader(PerfPrefs owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        PerfPrefs owner = this.owner;
        Context context = this.context;
        if (owner.prefs == null && context != null) {
            owner.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
        }
    }
}
