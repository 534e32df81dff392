/*
 * Runnable that asks a SnapshotCollector to create a snapshot from its MemorySample and adds the
 * result to the collector's snapshots. The add is skipped when createSnapshot returns null.
 */
package metrics;

import measure.MemorySample;

import readings.MemoryUnit;

public final class MemorySnapshotTask implements Runnable {

    public final SnapshotCollector collector;



    public final MemorySample source;

    public MemorySnapshotTask(final SnapshotCollector memoryMonitor, final MemorySample memorySample) {
        collector = memoryMonitor;
        source = memorySample;
    }



    @Override
    public void run() {
        final MemoryUnit snapshot = collector.createSnapshot(source);
        if (null != snapshot) {
            collector.snapshots.add(snapshot);
        }
    }
}
