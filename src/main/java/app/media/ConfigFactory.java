/*
 * Assembles a new ConfigClient on every get from a context, SDK version and worker pool supplied
 * by three providers, plus a fresh LocalStorage.
 */
package app.media;

import android.content.Context;

import app.consent.LocalStorage;

public final class ConfigFactory implements ProviderFactory {
    public final InstanceProvider contextProvider;
    public final InstanceProvider locationProvider;
    public final InstanceProvider executorProvider;

    public ConfigFactory(InstanceProvider contextProvider, InstanceProvider locationProvider, InstanceProvider executorProvider) {
        this.contextProvider = contextProvider;
        this.locationProvider = locationProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // Context and version come from module methods, while the executor is fetched through get,
        // so the providers must be of those types or the casts throw.
        Context context = ((ContextModule) this.contextProvider).context();
        SdkVersion location = ((VersionModule) this.locationProvider).version();
        WorkerPool executor = (WorkerPool) this.executorProvider.get();
        LocalStorage storage = new LocalStorage();
        return new ConfigClient(context, location, executor, storage);
    }
}
