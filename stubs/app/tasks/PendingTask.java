// Stand-in: Play services' task (Task): its outcome.
package app.tasks;

public interface PendingTask {
    boolean succeeded();

    Object result();

    Exception error();
}
