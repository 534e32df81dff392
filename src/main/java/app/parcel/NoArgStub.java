/*
 * Extends StubBase, passing null for both superclass constructor arguments.
 */
package app.parcel;

import binder.StubBase;

public final class NoArgStub extends StubBase {
    protected NoArgStub() {
        super(null, null);
    }
}
