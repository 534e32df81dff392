package firebase;

import android.content.Context;

import com.google.firebase.perf.FirebasePerformance;

import consent.ConsentState;

/** The Firebase services the app uses, switched by the user's consent. */
public final class FirebaseManager {

    /**
     * This is set from outside; nothing in this class assigns it.
     */
    public static FirebaseManager instance;

    public final Context context;

    public FirebaseManager(Context context) {
        this.context = context;
    }

    /** Performance monitoring runs only where consent was given or is not needed. */
    public void applyConsent(ConsentState state) {
        // UNKNOWN and REQUIRED switch collection off, so nothing is measured before the user
        // answers.
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(
                state == ConsentState.OBTAINED || state == ConsentState.NOT_REQUIRED);
    }
}
