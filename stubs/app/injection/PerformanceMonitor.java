// Stand-in: Firebase Performance itself: the monitor built from its seven dependencies.
package app.injection;

import o7.d;

public final class PerformanceMonitor {
    public static int updates;

    public final Object[] dependencies;

    public PerformanceMonitor(d app, Object remoteConfig, Object installations, Object transport,
            Object remoteConfigManager, Object configResolver, Object sessionManager) {
        this.dependencies = new Object[] { app, remoteConfig, installations, transport, remoteConfigManager, configResolver, sessionManager };
    }

    /** Brings the monitor up to date on the app's cold start. */
    public static void update() {
        updates++;
    }
}
