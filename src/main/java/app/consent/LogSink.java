/*
 * Callback that receives a name, a numeric code, an optional error, raw data and extra values.
 */
package app.consent;

import java.util.Map;

public interface LogSink {
    void log(String name, int code, Throwable error, byte[] data, Map extras);
}
