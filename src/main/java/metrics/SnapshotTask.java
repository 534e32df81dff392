/*
 * Runnable that takes one snapshot of its MemorySample from a SnapshotCollector and appends it to
 * the collector's snapshots, skipping a null snapshot. Its body matches MemorySnapshotTask.
 */
package metrics;

import measure.MemorySample;

import readings.MemoryUnit;

public final class SnapshotTask implements Runnable {

    public final SnapshotCollector collector;



    public final MemorySample source;

    public SnapshotTask(final SnapshotCollector collector, final MemorySample sample) {
        this.collector = collector;
        source = sample;
    }



    @Override
    public void run() {
        final MemoryUnit snapshot = collector.createSnapshot(source);
        if (null != snapshot) {
            collector.snapshots.add(snapshot);
        }
    }
}
