// Stand-in: the coroutine library's job, with its completion callback.
package work;

public interface Job {
    interface Callback {
        void invoke();
    }
}
