// Stand-in: the ad library's task callback (only its type is used).
package app.callbacks;

public interface TaskCallback {
}
