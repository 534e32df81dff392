// Stand-in: FirebaseApp: the initialized app and its context.
package o7;

import android.content.Context;

public final class d {
    public static d instance;

    public final Context a;

    public d(Context context) {
        this.a = context;
    }

    /** The app; fails when it was not initialized. */
    public static d b() {
        if (instance == null)
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        return instance;
    }

    /** Checks the app is usable. */
    public void a() {
    }
}
