/*
 * Callback that processes a render request against a context, flagging output mode and possibly
 * throwing HandlerException.
 */
package app.media;

import android.content.Context;

public interface ContextHandler {
    void handle(boolean isOutput, Context context, RenderRequest request) throws HandlerException;
}
