// Stand-in: the ad library's listenable future (Guava's ListenableFuture).
package app.media;

import com.google.common.util.concurrent.ListenableFuture;

public interface FutureResult extends ListenableFuture<Object> {
}
