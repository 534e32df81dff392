/*
 * Callback whose a() hook forwards to the static PerformanceMonitor.update().
 */
package app.injection;

public final class PerfInitCallback implements k8.a_2.a_3 {

    @Override
    public final void a() {
        PerformanceMonitor.update();
    }

}
