// Stand-in: Play services' task continuation (Continuation).
package app.tasks;

public interface TaskContinuation {
    Object then(PendingTask task);
}
