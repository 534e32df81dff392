/*
 * Runnable that MemoryMonitor.startSampling schedules at a fixed rate. Each run builds a sample
 * from the shared source through createSample and appends it to the monitor's concurrent queue.
 * Null results are skipped, as returned for a null source.
 */
package metrics;

import measure.MemorySample;

import readings.MemorySampleProto;

public final class PeriodicSampleTask implements Runnable {

    public final MemoryMonitor monitor;


    public final MemorySample source;

    public PeriodicSampleTask(final MemoryMonitor memoryMonitor, final MemorySample memorySample) {
        monitor = memoryMonitor;
        source = memorySample;
    }


    @Override
    public void run() {
        final MemorySampleProto sample = monitor.createSample(source);
        if (null != sample) {
            monitor.samples.add(sample);
        }
    }
}
