/*
 * Accessors for an event hub, logger, ping context and ad cache.
 */
package app.media;

public interface ServiceComponents {

    EventHub getEventBus();

    LogComponent getLogger();

    PingContext getConfig();

    AdCache getCache();
}
