// Stand-in: the ad library's future helpers, handed on to Guava's Futures.
package app.consent;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import app.media.AsyncTransform;
import app.media.FluentResult;
import app.media.FutureResult;

public final class FutureOps {
    public static FluentResult transformAsync(FutureResult input, AsyncTransform transform, Executor executor) {
        return new FluentResult(Futures.transformAsync(input, transform::apply, executor));
    }

    public static FluentResult withDeadline(FutureResult input, long time, TimeUnit unit, ScheduledExecutorService scheduler) {
        return new FluentResult(Futures.withTimeout(input, time, unit, scheduler));
    }

    public static void addCallback(FutureResult future, FutureCallback<Object> callback, Executor executor) {
        Futures.addCallback(future, callback, executor);
    }

    public static FluentResult catchingAsync(FutureResult input, Class exceptionType, AsyncTransform transform, Executor executor) {
        return new FluentResult(Futures.catchingAsync(input, (Class<Throwable>) exceptionType, transform::apply, executor));
    }

    public static FluentResult transform(FutureResult input, Function<Object, Object> mapper, Executor executor) {
        return new FluentResult(Futures.transform(input, mapper::apply, executor));
    }

    public static FluentResult catching(FutureResult input, Class exceptionType, Function<Throwable, Object> mapper, Executor executor) {
        return new FluentResult(Futures.catching(input, (Class<Throwable>) exceptionType, mapper::apply, executor));
    }
}
