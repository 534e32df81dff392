/*
 * On each get, wraps the set from the provider in a new ListenerSetHolder; the provider must be a
 * SetProvider.
 */
package app.media;

import java.util.Set;

public final class SetProviderFactory implements ProviderFactory {
    public final InstanceProvider provider;

    public SetProviderFactory(InstanceProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Set set = ((SetProvider) this.provider).get();
        return new ListenerSetHolder(set);
    }
}
