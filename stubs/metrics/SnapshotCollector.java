// Stand-in: the performance library's CPU gauge: a snapshot per sample, collected in a queue.
package metrics;

import java.util.concurrent.ConcurrentLinkedQueue;

import measure.MemorySample;
import readings.MemoryUnit;

public class SnapshotCollector {
    public final ConcurrentLinkedQueue<MemoryUnit> snapshots = new ConcurrentLinkedQueue<>();

    public MemoryUnit createSnapshot(MemorySample sample) {
        return sample == null ? null : new MemoryUnit();
    }
}
