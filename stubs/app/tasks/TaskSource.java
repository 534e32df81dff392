// Stand-in: Play services' task completion source, for a location.
package app.tasks;

import android.location.Location;

public interface TaskSource {
    void complete(Location location);

    void fail(Exception error);
}
