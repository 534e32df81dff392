// Stand-in: the ad library's fluent future, handed on to Guava.
package app.media;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class FluentResult extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Object> implements FutureResult {
    public FluentResult(ListenableFuture<Object> delegate) {
        super(delegate);
    }

    public static FluentResult from(FutureResult future) {
        return future instanceof FluentResult ? (FluentResult) future : new FluentResult(future);
    }

    public static FluentResult immediate(Object value) {
        return new FluentResult(Futures.immediateFuture(value));
    }
}
