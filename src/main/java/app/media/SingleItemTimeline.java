/*
 * Placeholder timeline with exactly one window and one period. The window wraps the given media
 * entry, and both window and period report an unset duration and are flagged as placeholders.
 */
package app.media;

public final class SingleItemTimeline extends MediaTimeline {
    public final MediaEntry wrapper;

    public SingleItemTimeline(MediaEntry wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionUs) {
        Object placeholderTag = TimelineWindow.PLACEHOLDER_UID;
        // -9223372036854775807L marks an unset time
        window.set(wrapper, false, true, null, -9223372036854775807L);
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {

        // IDs are filled only when setIds is true; otherwise both are null.
        Object uid = setIds ? Integer.valueOf(0) : null;
        Object id = setIds ? MaskedTimeline.PERIOD_UID : null;
        period.id = uid;
        period.uid = id;
        period.windowIndex = 0;
        // Uses the same unset-time marker as the window.
        period.durationUs = -9223372036854775807L;
        period.adState = AdGroupState.NONE;
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Matches by reference, so only the shared PERIOD_UID object maps to index 0; any other
        // value, even an equal one, gives -1.
        return uid == MaskedTimeline.PERIOD_UID ? 0 : -1;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        return MaskedTimeline.PERIOD_UID;
    }
}
