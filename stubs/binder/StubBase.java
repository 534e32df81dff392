// Stand-in: the AIDL proxy base of Play services (binder and descriptor).
package binder;

public class StubBase {
    public final Object remote;
    public final Object descriptor;

    public StubBase(Object remote, Object descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
