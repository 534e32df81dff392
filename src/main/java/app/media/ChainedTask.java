/*
 * Each ChainedTask is one immutable step in an asynchronous pipeline. Each combinator wraps the
 * current future with a transform, timeout or catch and returns a new ChainedTask that shares the
 * same owner, value, key, executor task and callbacks. buildResult ends the chain by wrapping the
 * final future in a ChainedFuture, registering it with the owner's tracker and attaching
 * completion hooks. resolveWith then hands that result back to the owner to start the next chain.
 */
package app.media;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.consent.FutureOps;

public final class ChainedTask {
    public final TaskChainOwner owner;
    public final Object value;
    public final String key;
    public final FutureResult executorTask;
    public final List callbacks;
    public final FutureResult future;

    public ChainedTask(TaskChainOwner owner, Object value, FutureResult executorTask, List callbacks, FutureResult future) {
        this(owner, value, null, executorTask, callbacks, future);
    }

    /**
     * The key may be null; buildResult then falls back to the value's step name.
     */
    public ChainedTask(TaskChainOwner owner, Object o, String key, FutureResult executorTask, List callbacks, FutureResult future) {
        this.owner = owner;
        this.value = o;
        this.key = key;
        this.executorTask = executorTask;
        this.callbacks = callbacks;
        this.future = future;
    }

    public final ChainedTask thenOn(AsyncTransform handler, Executor executor) {
        return new ChainedTask(owner, value, key, executorTask, callbacks, FutureOps.transformAsync(future, handler, executor));
    }

    public final ChainedTask thenDefault(AsyncTransform handler) {
        return thenOn(handler, owner.executor);
    }

    /**
     * The timeout is counted in seconds, so withTimeout(30) applies a 30 second deadline to the
     * current future using the owner's scheduler.
     */
    public final ChainedTask withTimeout(long timeout) {
        return new ChainedTask(owner, value, key, executorTask, callbacks, FutureOps.withDeadline(future, timeout, TimeUnit.SECONDS, owner.scheduler));
    }

    public final ChainedFuture buildResult() {
        Object obj = value;
        String currentKey = key;
        // With no key, the owner must be a TaskChain and the value a NamedStep, or the casts
        // throw.
        if (currentKey == null) {
            Objects.requireNonNull(((TaskChain) owner));
            currentKey = ((NamedStep) obj).name;
        }
        FutureResult future = this.future;
        ChainedFuture result = new ChainedFuture(obj, currentKey, future);
        owner.tracker.track(result);
        // Two separate hooks are attached, one for the executor task finishing and one for the
        // result's outcome, both run on the callback executor.
        executorTask.addListener(new ChainCompletion(this, result), AdExecutors.callbackExecutor);
        FutureOps.addCallback(result, new ChainCallback(this, result), AdExecutors.callbackExecutor);
        return result;
    }

    public final ChainedTask resolveWith(Object ok) {
        ChainedFuture result = buildResult();
        return owner.chain(ok, result);
    }

    public final ChainedTask catchType(Class exceptionClass, AsyncTransform handler) {
        FutureResult handled = FutureOps.catchingAsync(future, exceptionClass, handler, owner.executor);
        return new ChainedTask(owner, value, key, executorTask, callbacks, handled);
    }

    public final ChainedTask thenConsumer(ResultConsumer consumer) {
        return thenDefault(new ConsumerTransform(consumer));
    }

    public final ChainedTask thenAsync(FutureResult next) {
        return thenOn(new ReturnFuture(next), AdExecutors.callbackExecutor);
    }
}
