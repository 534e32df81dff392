/*
 * A single class that serves several callback interfaces over one stored target, whose type
 * depends on how it is used. The kind field matters only to onCallback. Each other method casts
 * the target to the type it needs, so a caller must construct it with a matching target. Across
 * its methods it rewrites an event's ad unit ID, bridges a task result into a task source, applies
 * saved extras, performs one-time flag-store initialisation and builds a timed, error-mapped query
 * request.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.client.ClientRegistry;
import app.client.RequestOptions;
import app.common.RemoteContexts;
import app.consent.FutureOps;
import app.query.KeywordPlaceParser;
import app.query.QueryInfo;
import app.query.QueryInfoBuilder;
import app.tasks.PendingTask;
import app.tasks.TaskContinuation;
import app.tasks.TaskSource;
import app.wrappers.PackageWrappers;

public final class MultiCallbackHandler implements DeferredCall, BundleTarget, ListenerCall, PayloadEditor, FutureSupplier, StateCallback, TaskContinuation {
    public final int kind;
    public final Object target;

    public MultiCallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public MultiCallbackHandler(PlaybackEventTime target) {
        // This constructor fixes kind 6, which onCallback treats as a no-op.
        this.kind = 6;
        this.target = target;
    }

    @Override
    public final void onCallback(Object o) {
        // Only kind 2 acts, passing the stored event info to the sink; every other kind returns
        // without effect.
        switch (this.kind) {
            case 2:
                AdEventInfo target = (AdEventInfo) this.target;
                ((AdEventSink) o).onEvent(target);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStart(EventEnvelope event) {
        AdResponseBundle owner = (AdResponseBundle) this.target;
        EventPayloadBuilder trackBuilder = (EventPayloadBuilder) event.getPayload().toBuilder();
        MessageBuilder settingsBuilder = (EventDetailsBuilder) event.getPayload().getDetails().toBuilder();
        String id = owner.response.source.adUnitId;

        // A builder that has already produced a message copies its instance before mutation, so
        // earlier built messages stay unchanged; the outer builder gets the same check below.
        if (settingsBuilder.isBuilt) {
            settingsBuilder.copyOnWrite();
            settingsBuilder.isBuilt = false;
        }
        EventDetails.setAdUnitId((EventDetails) settingsBuilder.instance, id);

        if (trackBuilder.isBuilt) {
            trackBuilder.copyOnWrite();
            trackBuilder.isBuilt = false;
        }
        EventPayload.setDetails((EventPayload) trackBuilder.instance, (EventDetails) settingsBuilder.build());

        // Writing the edited builder back is what makes the new ad unit ID take effect on the
        // event.
        event.setPayload(trackBuilder);
    }

    @Override
    public final Object then(PendingTask task) {
        TaskSource callback = (TaskSource) this.target;
        if (task.succeeded()) {
            Object result = task.result();
            callback.complete((Location) result);
            return null;
        }
        Exception exception = task.error();
        // A failed task must carry an error, or a NullPointerException is thrown instead of
        // failing the source.
        Objects.requireNonNull(exception, "null reference");
        callback.fail(exception);
        return null;
    }

    @Override
    public final void saveState(ExtrasReceiver bundle) {
        bundle.applyExtras((Bundle) this.target);
    }

    @Override
    public final Object initAds() {
        Context context = (Context) this.target;
        Flag sentinel = AdFlags.baseFlag;
        FlagStore state = ClientRegistry.instance.flagStore;
        // checked again under the store's lock
        if (state.initialized) {
            return null;
        }
        synchronized (state.lock) {
            // A thread that lost the race sees initialized set here and returns, so the setup
            // below runs once.
            if (state.initialized) {
                return null;
            }
            if (!state.initializing) {
                state.initializing = true;
            }

            // Falls back to the given context when no application context is available.
            Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
            state.context = appContext;
            try {
                // Flag 128 asks the package manager to include the app's manifest metadata.
                ApplicationInfo info = PackageWrappers.of(appContext).getApplicationInfo(state.context.getPackageName(), 128);
                state.metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                // metadata is left unset
            }

            try {
                Context directContext = RemoteContexts.get(context);
                // Prefers the remote context, then the application context, and otherwise keeps
                // the original context.
                if (directContext != null || (directContext = context.getApplicationContext()) != null) {
                    context = directContext;
                }
                FlagRegistry flags = ClientRegistry.instance.flagRegistry;
                SharedPreferences prefs = context.getSharedPreferences("google_ads_flags", 0);
                state.prefs = prefs;
                if (prefs != null) {
                    // Registers the store itself, so later preference edits reach it.
                    prefs.registerOnSharedPreferenceChangeListener(state);
                }
                FlagRefresher reloader = new FlagRefresher(state);
                FlagSource.current.set(reloader);
                state.refresh();
                state.initialized = true;
            } finally {
                state.initializing = false;
                // Runs even if refresh throws, so ready is opened and initializing cleared;
                // initialized then stays false and a later call tries again.
                state.ready.open();
            }
        }
        return null;
    }

    @Override
    public final FutureResult buildRequest() {
        QueryLoader builder = (QueryLoader) this.target;
        String adUnitId = builder.adUnitId;

        BooleanFlag checker = AdFlags.maskAdUnitId;
        boolean shouldHide = ((Boolean) ClientRegistry.instance.flagStore.getValue(checker)).booleanValue();
        // With the masking flag on, the query carries UNKNOWN in place of the real ad unit ID.
        if (shouldHide) {
            adUnitId = "UNKNOWN";
        }

        KeywordPlaceParser adBuilder = builder.components.newQueryBuilder();

        RequestConfigBuilder metaBuilder = new RequestConfigBuilder();
        metaBuilder.context = builder.requestContext;

        TargetingBuilder authBuilder = new TargetingBuilder();
        authBuilder.adUnit = "";
        authBuilder.request = builder.requestInfo.request;
        authBuilder.options = new RequestOptions();
        metaBuilder.targeting = authBuilder.build();
        adBuilder.configModule = new RequestConfigModule(metaBuilder);

        QueryInfoBuilder configBuilder = new QueryInfoBuilder();
        configBuilder.adUnitId = adUnitId;
        adBuilder.queryInfoModule = new QueryInfo(configBuilder);

        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();
        new HashSet();

        FluentResult timeoutTask = FluentResult.from(adBuilder.build().query());
        LongFlag timeoutKey = AdFlags.queryTimeoutMs;
        Long timeout = (Long) ClientRegistry.instance.flagStore.getValue(timeoutKey);
        // The timeout flag is in milliseconds and runs on the builder's scheduler. The result is
        // then mapped, and any Exception raised along the chain is converted by the error mapper.
        FutureResult scheduled = (FluentResult) FutureOps.withDeadline(timeoutTask, timeout.longValue(), TimeUnit.MILLISECONDS, builder.scheduler);
        FutureResult wrapped = FutureOps.transform(scheduled, QueryResultMapper.INSTANCE, builder.executor);
        return FutureOps.catching(wrapped, Exception.class, QueryErrorMapper.INSTANCE, builder.executor);
    }
}
