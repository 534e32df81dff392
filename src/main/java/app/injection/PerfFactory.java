/*
 * Builds a PerformanceMonitor on demand from seven injected providers. The constructor only stores
 * the providers, so nothing is resolved until get() is called. Each get() call asks every provider
 * for a value and passes the values in order to a new PerformanceMonitor. Every call therefore
 * creates a new monitor.
 */
package app.injection;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import e8.f_2;

import javax.inject.Provider;

import o7.d;

import p3.g_2;

import x8.l_2;

/**
 * Implements the raw Provider type, so get() is declared to return Object and callers must cast
 * the result.
 */
public final class PerfFactory implements Provider {

    public final Provider<d> sourceProvider;

    public final Provider<d8.a_2<l_2>> transportProvider;

    public final Provider<f_2> settingsProvider;

    public final Provider<d8.a_2<g_2>> clientProvider;

    public final Provider<RemoteConfigManager> remoteConfigProvider;

    public final Provider<l8.a_2> samplerProvider;

    public final Provider<SessionManager> sessionManagerProvider;

    public PerfFactory(Provider<d> sourceProvider,
            Provider<d8.a_2<l_2>> transportProvider,
            Provider<f_2> settingsProvider,
            Provider<d8.a_2<g_2>> clientProvider,
            Provider<RemoteConfigManager> remoteConfigProvider,
            Provider<l8.a_2> samplerProvider,
            Provider<SessionManager> sessionManagerProvider) {
        this.sourceProvider = sourceProvider;
        this.transportProvider = transportProvider;
        this.settingsProvider = settingsProvider;
        this.clientProvider = clientProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.samplerProvider = samplerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public final Object get() {
        // The arguments are passed by position and must stay in the order of the
        // PerformanceMonitor constructor's parameters. Providers are queried in this order on each
        // call.
        return new PerformanceMonitor(sourceProvider.get(),
                transportProvider.get(),
                settingsProvider.get(),
                clientProvider.get(),
                remoteConfigProvider.get(),
                samplerProvider.get(),
                sessionManagerProvider.get());
    }

}
