// Stand-in: the performance library's timer: a start time and the time elapsed since, in microseconds.
package measure;

public class MemorySample {
    public final long startTime;
    private final long startNanos;

    public MemorySample() {
        startTime = System.currentTimeMillis() * 1000L;
        startNanos = System.nanoTime();
    }

    public long elapsed() {
        return (System.nanoTime() - startNanos) / 1000L;
    }
}
