/*
 * Unit tests for the performance monitoring pieces. MemoryMonitor turns a MemorySample into a
 * stamped MemorySampleProto and keeps sampling on its executor, and ProcessInfo reads the running
 * process. The sampling config classes return their flag keys as fixed strings. PerfPrefs refuses
 * saves until its preferences have been loaded on its executor.
 */
package metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.dranetec.PerfPrefs;
import app.dranetec.SessionSamplingConfig;
import app.dranetec.TraceSamplingRateConfig;

import java.util.concurrent.Executors;

import measure.MemorySample;

import de.alratia.bakerylocator.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import readings.MemorySampleProto;

public class GaugeTest extends AppTest {

    @Test
    public void memorySamplesAreStampedAndQueued() throws Exception {
        MemoryMonitor monitor = new MemoryMonitor();
        // A null source gives no sample rather than an exception.
        assertNull(monitor.createSample(null));
        MemorySample source = new MemorySample();
        MemorySampleProto sample = monitor.createSample(source);
        // The sample's timestamp must be no earlier than the source's startTime, and its used
        // memory must be above zero.
        assertTrue(sample.timestamp >= source.startTime);
        assertTrue(sample.usedMemory > 0);
        monitor.startSampling(10, source);
        // Samples every 10 ms; the loop polls up to 100 times, 10 ms apart, for at least two
        // queued samples.
        for (int i = 0; i < 100 && monitor.samples.size() < 2; i++)
            Thread.sleep(10);
        assertTrue(monitor.samples.size() >= 2);
        monitor.executor.shutdownNow();
        // a stopped executor refuses the task: logged, not thrown
        monitor.startSampling(10, source);
    }

    @Test
    public void processInfoNamesThisProcess() {
        Context context = RuntimeEnvironment.getApplication();
        ProcessInfo info = new ProcessInfo(context);
        // The process name must equal the package name.
        assertEquals(context.getPackageName(), info.processName);
        assertTrue(info.memoryInfo != null);
    }

    @Test
    public void configFlagsNameTheirKeys() {
        SessionSamplingConfig session = new SessionSamplingConfig();
        assertEquals("fpr_vc_session_sampling_rate", session.s());
        assertEquals("sessions_sampling_percentage", session.n());
        // TraceSamplingRateConfig has no n() key and returns null.
        assertNull(new TraceSamplingRateConfig().n());
    }

    @Test
    public void prefsSaveOnlyOnceLoaded() throws Exception {
        PerfPrefs prefs = new PerfPrefs(Executors.newSingleThreadExecutor());
        // no app yet: nothing to load from
        assertNull(prefs.getContext());
        // Without an app, getContext is null and a save reports false.
        assertFalse(prefs.saveBoolean("k", true));
        // The static instance is set from the Robolectric application and cleared in finally, so
        // later tests do not see it.
        o7.d.instance = new o7.d(RuntimeEnvironment.getApplication());
        try {
            prefs.loadPrefsAsync(prefs.getContext());
            // shutdown lets the queued load run to the end while refusing new tasks; the loop then
            // waits up to 2 s for prefs to appear.
            prefs.executor.shutdown();
            for (int i = 0; i < 200 && prefs.prefs == null; i++)
                Thread.sleep(10);
            assertTrue(prefs.saveString("s", "v"));
            assertEquals("v", prefs.prefs.getString("s", null));
            // Saving null counts as success and removes the key instead of storing a value.
            assertTrue(prefs.saveString("s", null));
            assertFalse(prefs.prefs.contains("s"));
        } finally {
            o7.d.instance = null;
        }
    }
}
