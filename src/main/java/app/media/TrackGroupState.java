/*
 * Per-group flags for a set of track groups: the given support array plus renderer-enabled and
 * forced arrays, one slot per group.
 */
package app.media;

public final class TrackGroupState {
    public final TrackGroups trackGroups;
    public final boolean[] trackSupported;
    public final boolean[] rendererEnabled;
    public final boolean[] forced;

    public TrackGroupState(TrackGroups trackGroups, boolean[] trackSupported) {
        this.trackGroups = trackGroups;
        this.trackSupported = trackSupported;
        int length = trackGroups.length;
        // New boolean arrays start all false and are sized to the group count.
        this.rendererEnabled = new boolean[length];
        this.forced = new boolean[length];
    }
}
