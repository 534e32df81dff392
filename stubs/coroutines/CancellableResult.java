// Stand-in: the coroutine library's value with a cancellation handler.
package coroutines;

import functions.UnaryFunction;

public class CancellableResult {
    public final Object result;
    public final UnaryFunction onCancellation;

    public CancellableResult(Object result, UnaryFunction onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }
}
