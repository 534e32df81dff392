// Stand-in: the coroutine library's completed-with-exception state.
package coroutines;

public class FailedResult {
    public final Throwable cause;

    public FailedResult(Throwable cause) {
        this.cause = cause;
    }
}
