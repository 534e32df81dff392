package app.billing;

import app.places.ChangeKind;

/**
 * ChangeKind lets implementations tell a just-made purchase apart from other state updates.
 */
public interface FeatureLevelListener {

    /**
     * Called when the state has changed
     * @param changeKind the kind of change that occurred
     */
    void onFeatureLevelChanged(ChangeKind changeKind);
}
