/*
 * Narrows the inherited header accessor to return a Map.
 */
package app.media;

import java.util.Map;

public interface HeaderMapSource extends MapSource {
    @Override
    Map getHeaders();
}
