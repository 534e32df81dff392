/*
 * Records ad pings in one of two ways, chosen by the response config's queuePings flag: either
 * dispatching them at once or queuing timestamped records.
 */
package app.media;

import java.util.List;
import java.util.Objects;

import app.services.AdServices;

public final class EventLogger {

    public final ResponseConfig config;
    public final PingStore sink;
    public final PingDispatcher dispatcher;
    public final SessionInfo session;
    public final PingContext listener;

    public EventLogger(PingStore sink, PingDispatcher dispatcher, ResponseConfig config, SessionInfo session, PingContext listener) {
        this.config = config;
        this.session = session;
        this.sink = sink;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    public final void logEvent(String tag, int level) {
        // When queuing is off the level is ignored and the tag is sent immediately with the ping
        // context.
        if (!this.config.queuePings) {
            this.dispatcher.dispatch(tag, this.listener);
            return;
        }

        Objects.requireNonNull(AdServices.instance.clock);
        // Queued records carry wall-clock milliseconds and the session ID alongside the tag and
        // level.
        long timestamp = System.currentTimeMillis();
        String sessionId = this.session.id;
        PingRecord event = new PingRecord(timestamp, sessionId, tag, level);
        this.sink.add(event);
    }

    public final void logAll(List<String> tags, int level) {
        for (String tag : tags) {
            logEvent(tag, level);
        }
    }

    public final void logAllDefault(List<String> tags) {
        for (String tag : tags) {
            // The level is fixed at 2, so logAllDefault(tags) behaves like logAll(tags, 2).
            logEvent(tag, 2);
        }
    }
}
