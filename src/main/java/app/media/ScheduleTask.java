/*
 * Runnable that finds the most recent queued media period in the analytics collector and derives
 * an event time from it. It then sends event 1006 carrying the generation plus the start and end
 * values captured at construction.
 */
package app.media;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class ScheduleTask implements Runnable {
    public final EventRelay owner;
    public final int generation;
    public final long start;
    public final long end;

    public ScheduleTask(EventRelay owner, int generation, long start, long end) {
        this.owner = owner;
        this.generation = generation;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        EventRelay parent = this.owner;
        int generation = this.generation;
        long start = this.start;
        long end = this.end;

        AnalyticsCollector engine = (AnalyticsCollector) parent.listener;
        QueueTracker queue = engine.queueTracker;

        // last queued period, or null when the queue is empty
        PeriodId previous;
        if (queue.items.isEmpty()) {
            previous = null;
        } else {
            ImmutableItemList items = queue.items;
            // List-backed queues read the last index directly; other collections are walked to
            // their end.
            if (items instanceof List) {
                if (items.isEmpty()) {
                    throw new NoSuchElementException();
                }
                previous = (PeriodId) items.get(((List) items).size() - 1);
            } else {
                ItemIterator iterator = (ItemIterator) items.iterator();
                Object last;
                // The do-while calls next before testing hasNext, which works because this branch
                // only runs on a non-empty queue.
                do {
                    last = iterator.next();
                } while (iterator.hasNext());
                previous = (PeriodId) last;
            }
        }

        // When the queue is empty, a null period is passed here.
        PlaybackEventTime newState = engine.eventTimeFor(previous);
        EventMessage message = new EventMessage(newState, generation, start, end);
        engine.sendEvent(newState, 1006, message);
    }
}
