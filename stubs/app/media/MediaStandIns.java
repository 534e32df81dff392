// Stand-in: the ad, media and message library types that the library pieces in app/media use
// (Mobile Ads internals, ExoPlayer-shaped media types and the protobuf-lite runtime), with the
// members those files call, read or override. Package-private: only app/media uses them.
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.json.JSONObject;

import app.callbacks.TaskCallback;
import app.consent.LocalStorage;

// ---- futures and executors (ChainedTask, ClickUrlHandler, the factories) ----

interface AdExecutor extends Executor {
}

final class AdExecutors {
    static final Executor callbackExecutor = Runnable::run;
    static final AdExecutor poolExecutor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ad pool");
        thread.setDaemon(true);
        return thread;
    })::execute;
}

/** What runs chained tasks: its executors, and the tracker of the results it hands out. */
class TaskChainOwner {
    final Executor executor;
    final ScheduledExecutorService scheduler;
    final ChainTracker tracker = new ChainTracker();

    TaskChainOwner(Executor executor, ScheduledExecutorService scheduler) {
        this.executor = executor;
        this.scheduler = scheduler;
    }

    ChainedTask chain(Object value, FutureResult future) {
        return new ChainedTask(this, value, future, new ArrayList(), future);
    }
}

final class ChainTracker {
    final List<ChainedFuture> running = new ArrayList<>();

    synchronized void track(ChainedFuture future) {
        running.add(future);
    }
}

class TaskChain extends TaskChainOwner {
    TaskChain(Executor executor, ScheduledExecutorService scheduler) {
        super(executor, scheduler);
    }
}

class NamedStep {
    final String name;

    NamedStep(String name) {
        this.name = name;
    }
}

/** The named result of a chain. */
final class ChainedFuture extends FluentResult {
    final Object value;
    final String name;

    ChainedFuture(Object value, String name, FutureResult future) {
        super(future);
        this.value = value;
        this.name = name;
    }
}

/** Drops the result from the tracker once the chain's executor task is done. */
final class ChainCompletion implements Runnable {
    final ChainedTask task;
    final ChainedFuture result;

    ChainCompletion(ChainedTask task, ChainedFuture result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        synchronized (task.owner.tracker) {
            task.owner.tracker.running.remove(result);
        }
    }
}

/** Hands the chain's outcome to its callbacks. */
final class ChainCallback implements FutureCallback<Object> {
    final ChainedTask task;
    final ChainedFuture result;

    ChainCallback(ChainedTask task, ChainedFuture result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void onSuccess(Object value) {
        for (Object callback : task.callbacks)
            ((FutureCallback<Object>) callback).onSuccess(value);
    }

    @Override
    public void onFailure(Throwable error) {
        for (Object callback : task.callbacks)
            ((FutureCallback<Object>) callback).onFailure(error);
    }
}

interface ResultConsumer {
    void accept(Object value);
}

final class ConsumerTransform implements AsyncTransform {
    final ResultConsumer consumer;

    ConsumerTransform(ResultConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public FutureResult apply(Object input) {
        consumer.accept(input);
        return FluentResult.immediate(input);
    }
}

final class ReturnFuture implements AsyncTransform {
    final FutureResult next;

    ReturnFuture(FutureResult next) {
        this.next = next;
    }

    @Override
    public FutureResult apply(Object input) {
        return next;
    }
}

final class QueryResultMapper {
    static final Function<Object, Object> INSTANCE = String::valueOf;
}

final class QueryErrorMapper {
    static final Function<Throwable, Object> INSTANCE = error -> "error: " + error.getMessage();
}

// ---- click messages ----

interface GmsgHandler {
    void handleClick(Object view, Map message);
}

final class ClickTracker {
    final List<Map> clicks = new ArrayList<>();
}

interface AdWebView {
    void loadUrl(String url);
}

final class ClickUtils {
    static void trackClick(Map message, ClickTracker tracker) {
        tracker.clicks.add(message);
    }

    static FutureResult openUrl(AdWebView view, String url) {
        view.loadUrl(url);
        return FluentResult.immediate(url);
    }
}

final class AdsLog {
    static void warn(String message) {
        Log.w("Ads", message);
    }
}

final class UrlCallback implements FutureCallback<Object> {
    final AdWebView view;
    final int kind;

    UrlCallback(AdWebView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object url) {
    }

    @Override
    public void onFailure(Throwable error) {
        AdsLog.warn("Failed to open the click URL: " + error);
    }
}

// ---- dependency injection ----

interface InstanceProvider {
    Object get();
}

interface ProviderFactory extends InstanceProvider {
}

interface VersionModule {
    SdkVersion version();
}

interface ContextModule {
    Context context();
}

interface SetProvider {
    Set get();
}

final class SdkVersion {
    final String version;

    SdkVersion(String version) {
        this.version = version;
    }
}

interface ForwardingListener {
}

interface EventForwarder {
}

interface InputSource {
}

interface LoadListener {
}

interface ImpressionListener {
}

interface WorkerPool {
}

final class NativeSession {
    final String sessionId;
    final SdkVersion version;
    final String format;
    final JSONObject params;
    final boolean enabled;

    NativeSession(String sessionId, SdkVersion version, String format, JSONObject params, boolean enabled) {
        this.sessionId = sessionId;
        this.version = version;
        this.format = format;
        this.params = params;
        this.enabled = enabled;
    }
}

final class ListenerBinding {
    final Object listener;
    final Executor executor;

    ListenerBinding(Object listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}

final class ForwardingHandler {
    final EventForwarder forwarder;
    final InputSource input;

    ForwardingHandler(EventForwarder forwarder, InputSource input) {
        this.forwarder = forwarder;
        this.input = input;
    }
}

final class ContextTask {
    final Executor executor;
    final Context context;

    ContextTask(Executor executor, Context context) {
        this.executor = executor;
        this.context = context;
    }
}

final class ConfigClient {
    final Context context;
    final SdkVersion version;
    final WorkerPool pool;
    final LocalStorage storage;

    ConfigClient(Context context, SdkVersion version, WorkerPool pool, LocalStorage storage) {
        this.context = context;
        this.version = version;
        this.pool = pool;
        this.storage = storage;
    }
}

final class ListenerSetHolder {
    final Set listeners;

    ListenerSetHolder(Set listeners) {
        this.listeners = listeners;
    }
}

// ---- protobuf-lite runtime ----

abstract class LiteMessage {
    static final Map<Class<?>, LiteMessage> defaults = new HashMap<>();

    static void registerDefault(Class<?> type, LiteMessage message) {
        defaults.put(type, message);
    }

    public abstract Object dynamicMethod(int method, Object arg);
}

interface MessageContract {
}

interface ProtoList {
}

final class ArrayProtoList extends ArrayList<Object> implements ProtoList {
    /**
     * EMPTY is an ordinary ArrayList here, so adding to it succeeds and changes the shared
     * instance. Protobuf-lite's empty list is made immutable and throws
     * UnsupportedOperationException on change.
     */
    static final ArrayProtoList EMPTY = new ArrayProtoList();
}

final class Settings {
}

final class Extras {
}

final class ConfigData {
}

final class ConfigItem {
}

interface IntVerifier {
    boolean isValid(int number);
}

final class StatusVerifier {
    static final IntVerifier INSTANCE = ThresholdChecker.INSTANCE;
}

final class SchemaInfo {
    final LiteMessage defaultInstance;
    final String info;
    final Object[] objects;

    SchemaInfo(LiteMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}

final class ConfigMessageBuilder {
    final ConfigMessage message = new ConfigMessage();
}

final class SettingsMessageBuilder {
    final SettingsMessage message;

    SettingsMessageBuilder(SettingsMessage message) {
        this.message = message != null ? message : new SettingsMessage();
    }
}

// ---- listener sets and pings ----

/** Hands each action to every listener of the set. */
class DispatchingSet {
    final Set listeners;

    DispatchingSet(Set listeners) {
        this.listeners = listeners;
    }

    protected void dispatch(Consumer<Object> action) {
        for (Object listener : listeners)
            action.accept(listener);
    }
}

/** The context actions reach listeners that take the context and the kind of call. */
class ContextAction implements Consumer<Object> {
    final Context context;
    final int kind;

    ContextAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void accept(Object listener) {
        ((BiConsumer<Context, Integer>) listener).accept(context, kind);
    }
}

final class ContextCallback extends ContextAction {
    ContextCallback(Context context, int kind) {
        super(context, kind);
    }
}

final class ContextConsumer extends ContextAction {
    ContextConsumer(Context context, int kind) {
        super(context, kind);
    }
}

final class ContextRunnable extends ContextAction {
    ContextRunnable(Context context, int kind) {
        super(context, kind);
    }
}

interface ResponseListener {
    void notifyEvent(AdResponseBundle event);

    void notifyChange(StatusUpdate change);
}

final class ResponseAction implements Consumer<Object> {
    final AdResponseBundle event;

    ResponseAction(AdResponseBundle event) {
        this.event = event;
    }

    @Override
    public void accept(Object listener) {
        ((ResponseListener) listener).notifyEvent(event);
    }
}

final class ChangeAction implements Consumer<Object> {
    final StatusUpdate change;
    final int kind;

    ChangeAction(StatusUpdate change, int kind) {
        this.change = change;
        this.kind = kind;
    }

    @Override
    public void accept(Object listener) {
        ((ResponseListener) listener).notifyChange(change);
    }
}

final class AdResponseBundle {
    static final class Source {
        String adUnitId;
    }

    static final class Response {
        final Source source = new Source();
    }

    final Response response = new Response();
}

final class StatusUpdate {
}

final class ResponseConfig {
    boolean queuePings;
}

interface PingStore {
    void add(PingRecord record);
}

interface PingDispatcher {
    void dispatch(String url, PingContext context);
}

final class SessionInfo {
    String id;
}

interface PingContext {
}

final class PingRecord {
    final long timestamp;
    final String sessionId;
    final String url;
    final int level;

    PingRecord(long timestamp, String sessionId, String url, int level) {
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.url = url;
        this.level = level;
    }
}

interface RankedItem {
    int compareWith(RankedItem other);
}

interface MapSource {
    Map getHeaders();
}

/** An AsyncTask (raw, as the task's result type is its own) that reports to a callback. */
abstract class ResultTask extends AsyncTask {
    final TaskCallback callback;

    ResultTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object result) {
    }

    abstract void handleResult(String result);
}

interface RenderRequest {
}

class HandlerException extends Exception {
}

final class ParcelableConfig implements Parcelable {
    final Bundle values;

    ParcelableConfig(Parcel source) {
        values = source.readBundle(ParcelableConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }
}

interface CallbackResult {
}

interface EventHub {
}

interface LogComponent {
}

interface AdCache {
}

final class RegistryBuilder {
    final HashSet set1 = new HashSet(), set2 = new HashSet(), set3 = new HashSet(), set4 = new HashSet(),
            set5 = new HashSet(), set6 = new HashSet(), set7 = new HashSet(), set8 = new HashSet(),
            set9 = new HashSet(), set10 = new HashSet(), set11 = new HashSet(), set12 = new HashSet(),
            set13 = new HashSet(), set14 = new HashSet();
    AdCache cache;
}

interface ListenerOwner {
}

interface RegistryClock {
}

interface TokenSource {
}

// ---- media (ExoPlayer-shaped) ----

final class TrackFormat {
    final String sampleMimeType;

    TrackFormat(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }

    @Override
    public String toString() {
        return "Format(" + sampleMimeType + ")";
    }
}

final class CodecInfo {
    final String name;

    CodecInfo(String name) {
        this.name = name;
    }
}

final class DeviceInfo {
    static final int sdkInt = Build.VERSION.SDK_INT;
}

final class MediaLog {
    static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}

final class EventRelay {
    Object listener;
}

/** Sends playback events stamped with the time of a period. */
abstract class AnalyticsCollector {
    final QueueTracker queueTracker = new QueueTracker();

    abstract PlaybackEventTime eventTimeFor(PeriodId period);

    abstract void sendEvent(PlaybackEventTime time, int eventId, EventMessage message);
}

final class QueueTracker {
    ImmutableItemList items = new ImmutableItemList();
}

final class ImmutableItemList extends AbstractList<Object> {
    final Object[] items;

    ImmutableItemList(Object... items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}

interface ItemIterator extends Iterator {
}

final class PeriodId {
}

final class PlaybackEventTime {
}

final class EventMessage {
    final PlaybackEventTime time;
    final int elapsedMs;
    final long bytes;
    final long bitrate;

    EventMessage(PlaybackEventTime time, int elapsedMs, long bytes, long bitrate) {
        this.time = time;
        this.elapsedMs = elapsedMs;
        this.bytes = bytes;
        this.bitrate = bitrate;
    }
}

abstract class MediaTimeline {
    abstract int getWindowCount();

    abstract TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionUs);

    abstract int getPeriodCount();

    abstract TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds);

    abstract int getIndexOfPeriod(Object uid);

    abstract Object getUidOfPeriod(int periodIndex);
}

final class MediaEntry {
}

final class TimelineWindow {
    static final Object PLACEHOLDER_UID = new Object();
    MediaEntry entry;
    boolean isSeekable;
    boolean isDynamic;
    Object liveConfiguration;
    long durationUs;
    boolean isPlaceholder;

    TimelineWindow set(MediaEntry entry, boolean isSeekable, boolean isDynamic, Object liveConfiguration, long durationUs) {
        this.entry = entry;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.liveConfiguration = liveConfiguration;
        this.durationUs = durationUs;
        this.isPlaceholder = false;
        return this;
    }
}

final class TimelinePeriod {
    Object id;
    Object uid;
    int windowIndex;
    long durationUs;
    AdGroupState adState;
    boolean isPlaceholder;
}

final class MaskedTimeline {
    static final Object PERIOD_UID = new Object();
}

final class AdGroupState {
    static final AdGroupState NONE = new AdGroupState();
}

interface InputReader {
}

interface OutputSink {
}

interface ReadPosition {
}

final class TrackGroups {
    final int length;

    TrackGroups(int length) {
        this.length = length;
    }
}

// ---- MultiCallbackHandler: callbacks, event messages, flags and the query loader ----

interface DeferredCall {
    void onCallback(Object listener);
}

interface BundleTarget {
    void saveState(ExtrasReceiver receiver);
}

interface ListenerCall {
    void onStart(EventEnvelope event);
}

interface PayloadEditor {
    Object initAds();
}

interface FutureSupplier {
    FutureResult buildRequest();
}

interface StateCallback {
}

interface AdEventInfo {
}

interface AdEventSink {
    void onEvent(AdEventInfo info);
}

/** A protobuf-lite builder: copies its message before the first change after a build. */
class MessageBuilder {
    boolean isBuilt;
    Object instance;
    private final Function<Object, Object> copy;

    MessageBuilder(Object instance, Function<Object, Object> copy) {
        this.instance = instance;
        this.copy = copy;
    }

    /**
     * Copies the message on every call and leaves isBuilt untouched. Protobuf-lite's builder
     * copies only when its message is no longer mutable after a build.
     */
    void copyOnWrite() {
        instance = copy.apply(instance);
    }

    Object build() {
        isBuilt = true;
        return instance;
    }
}

final class EventDetails {
    String adUnitId;

    static void setAdUnitId(EventDetails details, String adUnitId) {
        details.adUnitId = adUnitId;
    }

    EventDetailsBuilder toBuilder() {
        EventDetailsBuilder builder = new EventDetailsBuilder(this);
        builder.isBuilt = true;
        return builder;
    }
}

final class EventDetailsBuilder extends MessageBuilder {
    EventDetailsBuilder(EventDetails details) {
        super(details, old -> {
            EventDetails copy = new EventDetails();
            copy.adUnitId = ((EventDetails) old).adUnitId;
            return copy;
        });
    }
}

final class EventPayload {
    EventDetails details = new EventDetails();

    static void setDetails(EventPayload payload, EventDetails details) {
        payload.details = details;
    }

    EventDetails getDetails() {
        return details;
    }

    EventPayloadBuilder toBuilder() {
        EventPayloadBuilder builder = new EventPayloadBuilder(this);
        builder.isBuilt = true;
        return builder;
    }
}

final class EventPayloadBuilder extends MessageBuilder {
    EventPayloadBuilder(EventPayload payload) {
        super(payload, old -> {
            EventPayload copy = new EventPayload();
            copy.details = ((EventPayload) old).details;
            return copy;
        });
    }
}

final class EventEnvelope {
    EventPayload payload = new EventPayload();

    EventPayload getPayload() {
        return payload;
    }

    void setPayload(EventPayloadBuilder builder) {
        payload = (EventPayload) builder.build();
    }
}

interface ExtrasReceiver {
    void applyExtras(Bundle extras);
}

class Flag {
    final String key;
    final Object defaultValue;

    Flag(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}

final class BooleanFlag extends Flag {
    BooleanFlag(String key, boolean defaultValue) {
        super(key, defaultValue);
    }
}

final class LongFlag extends Flag {
    LongFlag(String key, long defaultValue) {
        super(key, defaultValue);
    }
}

final class AdFlags {
    static final Flag baseFlag = new BooleanFlag("gads:sdk_core_enabled", true);
    static final BooleanFlag maskAdUnitId = new BooleanFlag("gads:mask_ad_unit_id:enabled", false);
    static final LongFlag queryTimeoutMs = new LongFlag("gads:query_timeout_ms", 5000L);
}

final class FlagRefresher implements Runnable {
    final FlagStore store;

    FlagRefresher(FlagStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.refresh();
    }
}

final class FlagSource {
    static final AtomicReference<FlagRefresher> current = new AtomicReference<>();
}

final class RequestConfigBuilder {
    Object context;
    Object targeting;
}

final class TargetingBuilder {
    String adUnit;
    Object request;
    app.client.RequestOptions options;

    Object build() {
        return new Object[] { adUnit, request, options };
    }
}

final class RequestConfigModule {
    final RequestConfigBuilder config;

    RequestConfigModule(RequestConfigBuilder config) {
        this.config = config;
    }
}

/** What a query signal is built from. */
final class QueryLoader {
    static final class Components {
        app.query.KeywordPlaceParser newQueryBuilder() {
            return new app.query.KeywordPlaceParser();
        }
    }

    static final class RequestInfo {
        Object request;
    }

    String adUnitId;
    final Components components = new Components();
    Object requestContext;
    final RequestInfo requestInfo = new RequestInfo();
    ScheduledExecutorService scheduler;
    Executor executor;
}
