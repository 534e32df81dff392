// Stand-in for Firebase Performance Monitoring: collection is a switch, URL connections pass through.
package com.google.firebase.perf;

public final class FirebasePerformance {
    static final FirebasePerformance INSTANCE = new FirebasePerformance();

    boolean enabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPerformanceCollectionEnabled() {
        return enabled;
    }
}
