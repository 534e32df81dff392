/*
 * Broadcasts start, init and stop events for a context by wrapping the context in a per-event
 * action and passing it to the inherited dispatch over the listener set.
 */
package app.media;

import android.content.Context;

import java.util.Set;

public final class ContextListenerSet extends DispatchingSet {
    public ContextListenerSet(Set set) {
        super(set);
    }

    public final void notifyStart(Context context) {
        dispatch(new ContextCallback(context, 2));
    }

    public final void notifyInit(Context context) {
        dispatch(new ContextConsumer(context, 4));
    }

    public final void notifyStop(Context context) {
        dispatch(new ContextRunnable(context, 1));
    }
}
