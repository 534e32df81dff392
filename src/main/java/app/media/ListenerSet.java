/*
 * Passes response events and status changes to the listener set by wrapping each in an action
 * handed to the inherited dispatch.
 */
package app.media;

import java.util.Set;

public final class ListenerSet extends DispatchingSet implements ResponseListener {

    public ListenerSet(Set listeners) {
        super(listeners);
    }

    @Override
    public final void notifyEvent(AdResponseBundle event) {
        this.dispatch(new ResponseAction(event));
    }

    @Override
    public final void notifyChange(StatusUpdate change) {
        this.dispatch(new ChangeAction(change, 0));
    }
}
