/*
 * Base for background tasks that hold a JSON payload, a set of names and a timeout, and pass their
 * string result to handleResult.
 */
package app.media;

import java.util.HashSet;

import org.json.JSONObject;

import app.callbacks.TaskCallback;

public abstract class JsonAsyncTask extends ResultTask {
    public final HashSet names;
    public final JSONObject json;
    public final long timeout;

    public JsonAsyncTask(TaskCallback callback, HashSet names, JSONObject json, long timeout) {
        super(callback);
        // Copies the names so later changes to the caller's set do not affect this task.
        this.names = new HashSet(names);
        this.json = json;
        this.timeout = timeout;
    }

    @Override
    public void onPostExecute(Object o) {
        // The result must be a String, or the cast throws.
        handleResult((String) o);
    }
}
