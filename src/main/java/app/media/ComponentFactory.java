/*
 * Builds one of four objects on each get call, chosen by kind, and pulls dependencies from its two
 * providers. Kind 0 creates a native session, 1 binds a forwarding listener to the pool executor,
 * and 2 builds a forwarding handler from both providers. Any other kind builds a context task.
 */
package app.media;

import android.content.Context;

import java.util.UUID;

import org.json.JSONObject;

import app.inject.Checks;
import app.services.AdServices;
import app.util.AdUtils;

public final class ComponentFactory implements ProviderFactory {
    public final int kind;
    public final InstanceProvider first;
    public final InstanceProvider second;

    public ComponentFactory(InstanceProvider first, InstanceProvider second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {

                SdkVersion location = ((VersionModule) this.first).version();
                AdUtils locationRefresher = AdServices.instance.utils;
                // Each call makes a fresh random session ID, so two gets yield distinct sessions.
                String sessionId = UUID.randomUUID().toString();
                JSONObject additionalParams = new JSONObject();

                return new NativeSession(sessionId, location, "native", additionalParams, true);
            }
            case 1: {

                ForwardingListener forwarder = (ForwardingListener) this.first.get();
                AdExecutor executor = AdExecutors.poolExecutor;
                // Fails here, not later, if the shared pool executor is null.
                Checks.notNull(executor);
                return new ListenerBinding(forwarder, executor);
            }
            case 2: {

                EventForwarder forwarder = (EventForwarder) this.first.get();
                InputSource inputFactory = (InputSource) this.second.get();
                return new ForwardingHandler(forwarder, inputFactory);
            }
            default: {

                AdExecutor executor = AdExecutors.poolExecutor;
                Checks.notNull(executor);
                // The second provider is read as a module directly rather than through get, so it
                // must be a ContextModule.
                Context context = ((ContextModule) this.second).context();
                return new ContextTask(executor, context);
            }
        }
    }
}
