package metrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import logging.Logger;
import measure.MemorySample;
import measure.NumberUtils;
import measure.StorageUnit;
import proto.ProtoBuilder;
import readings.MemorySampleProto;

/**
 * Periodically captures the used managed heap of the process.
 */
public final class MemoryMonitor {


    /**
     * The logger
     */
    public static final Logger LOGGER = Logger.getInstance();



    /**
     * The <code>Runtime</code> is a singleton for <b>every</b> process.
     */
    public final Runtime runtime;

    /**
     * Filled from the executor thread by the sampling task, so a concurrent queue is used.
     */
    public final ConcurrentLinkedQueue<MemorySampleProto> samples;

    /**
     * The executor for background tasks.
     */
    public final ScheduledExecutorService executor;


    /**
     * The periodic task handle of the sampling task.
     */
    public ScheduledFuture sampler = null;

    /**
     * <p>default ctor.</p>
     */
    public MemoryMonitor() {
        executor = Executors.newSingleThreadScheduledExecutor();
        runtime = Runtime.getRuntime();
        // -1 means sampling has not been started; startSampling overwrites it.
        intervalMs = -1L;
        samples = new ConcurrentLinkedQueue<>();
    }


    /**
     * <p>Start collecting memory samples at the given interval in milliseconds.</p>
     */
    public final synchronized void startSampling(final long interval, @NonNull final MemorySample source) {

        // The interval must be positive: scheduleAtFixedRate throws IllegalArgumentException for
        // zero or negative periods, and that is not caught here.
        intervalMs = interval;
        // A new start replaces the running task, so only one samples at a time.
        if (sampler != null) {
            sampler.cancel(false);
        }
        try {
            // Initial delay 0, so the first sample is taken at once.
            sampler = executor.scheduleAtFixedRate(new PeriodicSampleTask(this, source), 0, intervalMs, TimeUnit.MILLISECONDS);
        } catch (final RejectedExecutionException e) {
            // On rejection, for example after the executor is shut down, sampler keeps its
            // previous value.
            LOGGER.warn("Unable to start collecting Memory Metrics: " + e.getMessage());
        }
    }



    /**
     * <p>The sampling rate in milliseconds.</p>
     */
    public long intervalMs;

    @Nullable
    public final MemorySampleProto createSample(@Nullable final MemorySample source) {

        if (null == source) {
            return null;
        }

        // For example, startTime 1000 and elapsed() 250 give timestamp 1250.
        final long timestamp = source.startTime + source.elapsed();


        final ProtoBuilder.Builder builder = MemorySampleProto.newBuilder();
        builder.copyOnWrite();
        MemorySampleProto.setTimestamp((MemorySampleProto)builder.instance, timestamp);

        // Used heap is total minus free: 64 MB total with 16 MB free gives 48 MB.
        final int managedUsed = NumberUtils.toInt(StorageUnit.BYTES.convert(runtime.totalMemory() - runtime.freeMemory()));
        builder.copyOnWrite();
        MemorySampleProto.setUsedMemory((MemorySampleProto)builder.instance, managedUsed);
        return (MemorySampleProto) builder.build();
    }
}
