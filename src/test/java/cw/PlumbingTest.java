/*
 * Drives SDK helper classes directly with fakes and checks, in order, the calls they make. Each
 * test builds small fakes (lambdas, the Events and Queue stores, and rec proxies) that append a
 * call name and its arguments to log. It then compares log with expected entries built by call. A
 * local server starts once for the class, and its address is set in the cw.server property before
 * any test and cleared after all of them. Robolectric shadows supply the looper, network state,
 * sensors, web views, broadcasts and notifications these helpers touch.
 */
package cw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.*;
import android.os.*;
import android.os.Process;
import android.webkit.WebView;
import android.widget.ImageView;
import app.tasks.*;
import app.ui.*;
import com.applovin.mediation.*;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.*;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.sun.net.httpserver.HttpServer;
import components.*;
import dispatch.DispatchTask;
import executors.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
import messaging.IntentProcessor;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import providers.LazyValue;
import scheduling.WorkScheduler;
import transport.*;

/** The SDK plumbing in the project's files, each run as its SDK caller runs it. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {
    /**
     * Shared by every test in the class; started in up and stopped in down.
     */
    static HttpServer server;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so each test starts with an empty log. Each entry is a
     * call name followed by its arguments.
     */
    final List<List<Object>> log = new ArrayList<>();

    @BeforeClass // App.onCreate's requests go to the stand-in
    public static void up() throws Exception {
        server = cw.server.ServerStandIn.start(0);
        System.setProperty("cw.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void down() {
        server.stop(0);
        System.clearProperty("cw.server");
    }

    /**
     * Arrays.asList accepts null parts, which call("told", null) needs, and it compares equal to
     * the ArrayList entries that rec logs.
     */
    static List<Object> call(Object... parts) { return Arrays.asList(parts); }

    boolean add(Object... parts) { return log.add(call(parts)); }

    /**
     * Wraps a fixed object as a provider that returns it on every call.
     */
    static provider.InstanceProvider of(Object o) { return () -> o; }

    /** A fake of a caller's listener: logs [method, args...]. */
    @SuppressWarnings("unchecked")
    <T> T rec(Class<T> type) {
        // equals and hashCode are answered without logging, so the proxy can be compared and kept
        // in listener registries.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getName().equals("equals")) return p == a[0];
            if (m.getName().equals("hashCode")) return 0;
            // Every other method logs its name, then its arguments; a is null for methods without
            // arguments.
            List<Object> c = new ArrayList<>(List.of(m.getName()));
            if (a != null) c.addAll(Arrays.asList(a));
            log.add(c);
            // Returns null for every method, so the proxy fits interfaces whose methods return
            // void or objects.
            return null;
        });
    }

    @Test
    public void computeDelayStartsAtDeltaGrowsByThreeAndIsCapped() {
        // An empty anonymous key is enough, because its equals is identity and the map holds that
        // very object.
        config.ConfigKey high = new config.ConfigKey() {};
        HashMap<Object, Object> values = new HashMap<>(Map.of(high, new ConsentFormCallback(1000, 20000)));
        // The clock always reads 0.
        var cfg = new SchedulerConfig(() -> 0L, values);
        // With 1000 and 20000 as delta and cap and a time of -5, attempts 1 to 4 are expected to
        // give 1000, 4000, 10905 and then the cap.
        assertEquals(1000, cfg.computeDelay(high, -5, 1));
        assertEquals(4000, cfg.computeDelay(high, -5, 2));
        assertEquals(10905, cfg.computeDelay(high, -5, 3));
        assertEquals(20000, cfg.computeDelay(high, -5, 4));
        // A positive time of 7000 is used instead of the backoff; 90000 is cut to the 20000 cap.
        assertEquals(7000, cfg.computeDelay(high, 7000, 1));
        assertEquals(20000, cfg.computeDelay(high, 90000, 1));
        // A config with the same clock and an equal copy of the map must be equal and hash alike.
        var same = new SchedulerConfig(cfg.clock, new HashMap<>(values));
        assertTrue(cfg.equals(same) && cfg.hashCode() == same.hashCode());
    }

    /**
     * Fake event store that records whether persist runs inside runCriticalSection, and throws
     * when full is set.
     */
    class Events implements store.EventStore {
        boolean inSection, full;

        public <T> T runCriticalSection(Section<T> s) {
            inSection = true;
            // finally resets the flag even when the section throws.
            try { return s.execute(); } finally { inSection = false; }
        }

        public void persist(TransportTarget t, TransportEvent e) {
            if (full) throw new IllegalStateException("disk full");
            add("persist", t, e, inSection);
        }
    }

    @Test // With: unknown backend or a failure stores nothing, throws nothing and tells the callback
    public void dispatchTask0StoresTheDecoratedEventAndSchedulesIt() {
        // Two distinct events let the log show that the backend's decorated event, not the raw
        // one, is the one stored.
        TransportEvent raw = new TransportEvent() {}, decorated = new TransportEvent() {};
        var store = new Events();
        WorkScheduler scheduler = (r, attempt, force) -> add("schedule", r, attempt, force);
        // The cct backend maps raw to decorated and any other event to null.
        transportbackend.PayloadBackend cct = e -> e == raw ? decorated : null;
        dispatch.ConsentFormCallback owner = new dispatch.ConsentFormCallback(Map.of("cct", cct), store, scheduler);
        var target = new TransportTarget("cct");
        callback.ScheduleCallback sc = error -> add("told", error == null ? null : error.getMessage());
        new DispatchTask(owner, target, sc, raw).run();
        // Expected order: persist inside the critical section, then schedule attempt 1 without
        // force, then the callback with no error.
        assertEquals(List.of(call("persist", target, decorated, true), call("schedule", target, 1, false), call("told", null)), log);

        log.clear();
        // An unregistered backend name, and then a store that throws, each end only in a callback
        // carrying the error message.
        new DispatchTask(owner, new TransportTarget("unknown"), sc, raw).run();
        store.full = true;
        new DispatchTask(owner, target, sc, raw).run();
        assertEquals(List.of(call("told", "Transport backend 'unknown' is not registered"), call("told", "disk full")), log);
    }

    /**
     * Fake queue that runs each action inline after logging its class name, or throws
     * QueueException when locked.
     */
    class Queue implements store.Store {
        boolean locked;

        public void execute(Runnable r) {
            if (locked) throw new queue.QueueException("locked");
            add("queued", r.getClass().getSimpleName());
            r.run();
        }

        public void cleanUp() { add("cleanUp"); }
    }

    @Test // With: no network -> RetryAction; QueueException -> retry+1; onDone always
    public void connectivityTaskSendsOrQueuesARetry() {
        var store = new Queue();
        requests.PendingRequest req = new TransportTarget("cct");
        // The scheduler logs whether it got req, and the attempt; the client logs the send;
        // Runnable::run executes work at once.
        var c = new AppComponents(app, store, null, (r, a, f) -> add("schedule", r == req, a),
                Runnable::run, (r, a) -> add("send", r == req, a), null, null, null);
        Runnable onDone = () -> add("done");
        // Robolectric reports an active network by default, so this first run takes the send path,
        // with attempt 5 unchanged.
        new ConnectivityTask(c, req, 5, onDone).run();
        assertEquals(List.of(call("queued", "StoreAction"), call("cleanUp"), call("send", true, 5), call("done")), log);

        log.clear();
        // With no active network, a RetryAction schedules attempt 6; only log entries 2 to 4 are
        // compared.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        new ConnectivityTask(c, req, 5, onDone).run();
        assertEquals(List.of(call("queued", "RetryAction"), call("schedule", true, 6), call("done")), log.subList(2, 5));

        log.clear();
        // A locked queue throws on execute, yet the task still schedules attempt 6 and calls
        // onDone.
        store.locked = true;
        new ConnectivityTask(c, req, 5, onDone).run();
        assertEquals(List.of(call("schedule", true, 6), call("done")), log);

        var sm = app.getSystemService(SensorManager.class);
        var sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        var l = rec(SensorEventListener.class);
        // Built from a sensor manager, a listener and a sensor, the task is expected to register
        // that listener for that sensor.
        new ConnectivityTask(new com.applovin.impl.b0_2(sm), l, sensor, 3).run();
        assertTrue(shadowOf(sm).hasListener(l, sensor));
    }

    @Test
    public void componentProviderBuildsComponentsFromItsProviders() {
        // Each provider returns a distinct fake, so the assertion shows which field each fake
        // fills. The store fills both taskQueue and dispatcher.
        Object store = new Queue(), config = new storage.Config() {}, cache = new storage.Cache() {};
        Object scheduler = (WorkScheduler) (r, a, f) -> {}, executor = (Executor) Runnable::run;
        Object client = (remote.Client) (r, a) -> {};
        var p = new ComponentProvider();
        p.contextProvider = of(app);
        p.storeProvider = of(store);
        p.configProvider = of(config);
        p.schedulerProvider = of(scheduler);
        p.executorProvider = of(executor);
        p.clientProvider = of(client);
        p.cacheProvider = of(cache);
        AppComponents c = (AppComponents) p.get();
        assertEquals(List.of(app, store, store, config, scheduler, executor, client, cache),
                List.of(c.context, c.taskQueue, c.dispatcher, c.config, c.scheduler, c.executor, c.client, c.cache));
        // The wall clock is checked loosely, within a minute, while the uptime clock must equal
        // SystemClock.elapsedRealtime() exactly.
        assertTrue(Math.abs(c.clock.now() - System.currentTimeMillis()) < 60_000);
        assertEquals(SystemClock.elapsedRealtime(), c.uptimeClock.now());
    }

    @Test
    public void switchFunctionListsPendingContextsAndBuildsTheComponent() {
        // An in-memory database holding only the tables and columns the query reads.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name, priority, extras)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id)");
        // Context 3 has no events, so it is expected to be left out of the result.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 1, 'AQI='), (2, 'fl', 2, NULL), (3, 'idle', 0, NULL)");
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2)");
        // Compared as sets, because row order is not fixed; contexts 1 and 2 come back with their
        // backend names and extras.
        assertEquals(Set.of(new v2.i_2("cct", new byte[] {1, 2}, f3.a_2.LOW), new v2.i_2("fl", null, f3.a_2.HIGH)),
                new HashSet<>((List<?>) new SwitchFunction(1).apply(db)));
        db.close();

        // The container answers only the versions key, with this set; every other key gets an
        // empty set.
        Set<e4.a_2> versions = Set.of(new e4.a_2());
        a3.d_2 container = new a3.d_2() {
            @SuppressWarnings("unchecked")
            public <T> Set<T> e(k3.q_2<T> key) {
                return key.equals(k3.q_2.a(e4.a_2.class)) ? (Set<T>) versions : Set.of();
            }
        };
        e4.b_2 ua = (e4.b_2) new SwitchFunction(23).a(container);
        assertSame(versions, ua.versions);
        // Two separate builds from one container share one registry instance, and each keeps the
        // very set passed in.
        assertTrue(ua.registry != null && ua.registry == ((e4.b_2) new SwitchFunction(23).a(container)).registry);

        TaskCompletionSource<Object> tcs = new TaskCompletionSource<>();
        tcs.setResult("any");
        // After a completed task, cases 2 and 5 return fixed values, 403 and -1, whatever the
        // task's result.
        assertEquals(403, tcs.getTask().continueWith(new SwitchFunction(2)).getResult());
        assertEquals(-1, tcs.getTask().continueWith(new SwitchFunction(5)).getResult());
        assertEquals("x", new SwitchFunction(5).b("x"));
    }

    @Test // ActionRunnable 0, 1, 6, 7, 21, 22, 25 and default
    public void actionRunnableFinishesJobsRunsTasksAndCompletesThem() throws Exception {
        // Case 0 finishes the job without asking for a reschedule.
        var job = Robolectric.setupService(com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService.class);
        new ActionRunnable(0, job, null).run();
        assertTrue(shadowOf(job).getIsJobFinished() && !shadowOf(job).getIsRescheduleNeeded());

        // An activity that is built but not set up is enough for ConsentManager.
        var ads = new ConsentManager(Robolectric.buildActivity(com.norvodor.controlewal.MainActivity.class).get());
        var intent = new Intent("go");
        ads.continueWithoutAds(new DispatchTask((IntentProcessor) i -> add("proceed", i), intent, new TaskCompletionSource<>(), 5));
        // The first continueWithoutAds task runs when the main looper idles and logs proceed.
        shadowOf(Looper.getMainLooper()).idle();
        ads.continueWithoutAds(new DispatchTask((IntentProcessor) i -> add("late", i), intent, new TaskCompletionSource<>(), 5));
        // With cancelled set before the looper idles, the second task never logs late.
        ads.cancelled = true;
        shadowOf(Looper.getMainLooper()).idle();
        // Cases 6, 21 and 22 pass their argument straight to the handler.
        new ActionRunnable(6, (handlers.IntentHandler) i -> add("handle", i), intent).run();
        HashMap<String, String> map = new HashMap<>();
        new ActionRunnable(21, (maps.MapHandler) m -> add("map", m), map).run();
        new ActionRunnable(22, (strings.StringHandler) s -> add("string", s), "s").run();
        assertEquals(List.of(call("proceed", intent), call("handle", intent), call("map", map), call("string", "s")), log);

        var boom = new Exception("boom");
        TaskCompletionSource<Object> done = new TaskCompletionSource<>(), failed = new TaskCompletionSource<>();
        // Case 7 completes the source with the supplier's value or, when the supplier throws, with
        // that same exception.
        new ActionRunnable(7, (handlers.TaskSource) () -> "result", done).run();
        new ActionRunnable(7, (handlers.TaskSource) () -> { throw boom; }, failed).run();
        assertEquals("result", done.getTask().getResult());
        assertSame(boom, failed.getTask().getException());

        var future = new TaskFuture();
        // An unlisted case number takes the default path: it runs the Callable and hands 42 to the
        // future in the holder.
        new ActionRunnable(99, (Callable<Object>) () -> 42, new holders.FutureHolder(future)).run();
        assertEquals(42, future.get());

        var policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().penaltyLog().build();
        // Case 25 runs the runnable on the worker thread with priority 10 and the given StrictMode
        // policy applied. log.get(4) is the entry after the four logged above.
        var worker = new Thread(new ActionRunnable(25, new PriorityTask(10, policy), (Runnable) () ->
                add("ran", Process.getThreadPriority(Process.myTid()), StrictMode.getThreadPolicy().toString())));
        worker.start(); worker.join();
        assertEquals(call("ran", 10, policy.toString()), log.get(4));
    }

    @Test // ActionRunnable 23 provides once to the waiting handler, then throws; 24 keeps providers pending until values exist
    public void providerIsGivenOnceAndPendingProvidersWaitForValues() {
        var registry = new ProviderRegistry();
        registry.pendingHandler = p -> add("handled", p);
        LazyValue first = () -> "a";
        // Case 23 stores the first provider, hands it to the waiting handler and clears the
        // handler.
        new ActionRunnable(23, registry, first).run();
        assertTrue(registry.provider == first && registry.pendingHandler == null);
        assertEquals(List.of(call("handled", first)), log);
        // A second provide throws and leaves the first provider in place.
        Exception e = assertThrows(IllegalStateException.class, () -> new ActionRunnable(23, registry, (LazyValue) () -> "b").run());
        assertEquals("provide() can be called only once.", e.getMessage());
        assertSame(first, registry.provider);

        var listeners = new ListenerRegistry();
        // While values is null, case 24 keeps the provider in pendingProviders.
        new ActionRunnable(24, listeners, first).run();
        assertEquals(List.of(first), listeners.pendingProviders);
        listeners.values = new ArrayList<>();
        // Once values exists, case 24 adds the provider's value, "b", instead of keeping it
        // pending.
        new ActionRunnable(24, listeners, (LazyValue) () -> "b").run();
        assertEquals(List.of("b"), listeners.values);
    }

    @Test
    public void dispatchTaskProcessesIntentsAndInitsTheMintegralAdapter() {
        var intent = new Intent("push");
        TaskCompletionSource<Object> done = new TaskCompletionSource<>(), thrown = new TaskCompletionSource<>();
        // Case 5 passes the intent to the processor and completes the source.
        new DispatchTask((IntentProcessor) i -> add("process", i), intent, done, 5).run();
        assertEquals(List.of(call("process", intent)), log);
        assertTrue(done.getTask().isComplete());
        // When processing throws, the exception escapes run, but the source still completes
        // successfully.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(
                (IntentProcessor) i -> { throw new IllegalStateException(); }, intent, thrown, 5).run());
        assertTrue(thrown.getTask().isSuccessful());

        log.clear();
        InitializationCompleteCallback cb = rec(InitializationCompleteCallback.class);
        // Given an appId, the adapter reports success to the callback without arguments.
        new DispatchTask(new com.google.ads.mediation.mintegral.MintegralMediationAdapter(), Map.of("appId", "1"), app, cb).run();
        assertEquals(List.of(call("onInitializationSucceeded")), log);
    }

    @Test
    public void deferredTask1SetsTheProxyDelegateOnlyForTheOwnUid() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        SharedPreferences prefs = preferences.AppPrefs.getPreferences(app);
        TaskCompletionSource<Void> other = new TaskCompletionSource<>(), own = new TaskCompletionSource<>();
        // A calling uid other than the app's leaves the delegate unset and writes no marker
        // preference, but still completes the task.
        ShadowBinder.setCallingUid(app.getApplicationInfo().uid + 1);
        new DeferredTask(app, true, other, 1).run();
        assertTrue(nm.getNotificationDelegate() == null && !prefs.contains("proxy_notification_initialized"));
        assertTrue(other.getTask().isComplete());

        ShadowBinder.setCallingUid(app.getApplicationInfo().uid);
        // The app's own uid sets the Play services package as delegate and records the marker
        // preference.
        new DeferredTask(app, true, own, 1).run();
        assertEquals("com.google.android.gms", nm.getNotificationDelegate());
        assertTrue(prefs.getBoolean("proxy_notification_initialized", false) && own.getTask().isComplete());
        // Passing false clears the delegate again.
        new DeferredTask(app, false, new TaskCompletionSource<>(), 1).run();
        assertNull(nm.getNotificationDelegate());
    }

    @Test
    public void mediationCallbacksForwardEveryEventWithTheAdapter() {
        // Every forwarded event carries the adapter as its first argument.
        var adapter = new AbstractAdViewAdapter() {};
        var full = new FullScreenAdCallback(adapter, rec(MediationInterstitialListener.class));
        // Show and dismiss reach the interstitial listener as onAdOpened and onAdClosed.
        full.onAdShowedFullScreenContent(); full.onAdDismissedFullScreenContent();
        var nat = new NativeAdListener(adapter, rec(MediationNativeListener.class));
        var error = new com.google.android.gms.ads.LoadAdError(3, "no fill");
        var custom = new com.google.android.gms.internal.ads.zzbhi() {};
        nat.onAdOpened(); nat.onAdClicked(); nat.onAdImpression(); nat.onAdClosed();
        nat.onAdFailedToLoad(error); nat.zzc(custom); nat.zzb(custom, "asset");
        assertEquals(List.of(call("onAdOpened", adapter), call("onAdClosed", adapter), call("onAdOpened", adapter),
                call("onAdClicked", adapter), call("onAdImpression", adapter), call("onAdClosed", adapter),
                call("onAdFailedToLoad", adapter, error), call("zzd", adapter, custom), call("zze", adapter, custom, "asset")), log);

        log.clear();
        // the ad's getters zza..zzk give assets[0..10]
        Object[] assets = {new Object(), new Object(), 4.5, new Object(), "Adv", "Body", "Go", "Head", "9 €", "Store", List.of("img")};
        // The proxy answers each getter by the third letter of its name: zza returns assets[0],
        // zzk returns assets[10].
        nat.zza((UnifiedNativeAd) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {UnifiedNativeAd.class},
                (p, m, a) -> assets[m.getName().charAt(2) - 'a']));
        assertEquals(List.of("onAdLoaded", adapter), log.get(0).subList(0, 2));
        // The mapper passed to onAdLoaded holds each asset in its own field and takes over
        // impression recording and click handling.
        UnifiedNativeAdMapper m = (UnifiedNativeAdMapper) log.get(0).get(2);
        assertEquals(Arrays.asList(assets), List.of(m.extras, m.icon, m.starRating, m.mediaContent, m.advertiser, m.body,
                m.callToAction, m.headline, m.price, m.store, m.images));
        assertTrue(m.overrideImpressionRecording && m.overrideClickHandling);
    }

    @Test
    public void omidHelpersRegisterAndUnregisterScriptsOnAWebView() {
        var web = new WebView(app);
        // Robolectric's WebView shadow records the last evaluated script and its callback, so the
        // test can deliver the result by hand.
        web.loadUrl("https://ads.example/page");
        webview.WebViewCallback cb = (v, s) -> add("injected", v, s);
        var applovin = new com.iab.omid.library.applovin.utils.i_2();
        var bytedance = new com.iab.omid.library.bytedance2.utils.i_2();
        applovin.a(web, "omidA", Set.of("https://ads.example/omid.js"), cb);
        assertEquals("omidA", shadowOf(web).getLastEvaluatedJavascript());
        // The injection is logged only after the evaluation result arrives.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("ok");
        assertEquals(List.of(call("injected", web, "omidA")), log);
        bytedance.a(web, "omidB", Set.of("*"), cb);
        assertEquals("omidB", shadowOf(web).getLastEvaluatedJavascript());
        // Both helpers register into the same per-view set, so one WebView holds scripts from
        // both.
        assertEquals(Set.of("omidA", "omidB"), webview.WebViewSupport.scripts(web));
        applovin.a(web, "omidA");
        bytedance.a(web, "omidB");
        // After the two-argument calls for each script, the view's set is expected to be empty.
        assertEquals(Set.of(), webview.WebViewSupport.scripts(web));
    }

    @Test
    public void notificationUtilsRegistersReceiversAndMakesEffects() {
        var r = new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { add("got", i.getAction()); }
        };
        var ip = new com.bytedance.sdk.openadsdk.oem.IPMiBroadcastReceiver() {
            public void onReceive(Context c, Intent i) { add("ip", i.getAction()); }
        };
        NotificationUtils.registerReceiver(app, r, new IntentFilter("cw.A")); // exported
        NotificationUtils.registerReceiverNotExported(app, r, new IntentFilter("cw.B"));
        NotificationUtils.registerIpReceiver(app, ip, new IntentFilter("cw.C"));
        // Broadcasts are delivered on the main looper, so it is idled before the log is checked.
        for (String a : List.of("cw.A", "cw.B", "cw.C")) app.sendBroadcast(new Intent(a));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(call("got", "cw.A"), call("got", "cw.B"), call("ip", "cw.C")), log);

        ClassLoader parent = getClass().getClassLoader();
        // An empty buffer is enough to check the loader's parent.
        assertSame(parent, NotificationUtils.createInMemoryDexLoader(java.nio.ByteBuffer.allocate(0), parent).getParent());
        // The arguments are in the other order from VibrationEffect: amplitude 128 first, then
        // duration 500.
        assertEquals(VibrationEffect.createOneShot(500, 128), NotificationUtils.createOneShotVibration(128, 500));
    }

    @Test // Representative forwards, each argument in its slot
    public void forwardsReachTheSdkWithTheirArgumentsInPlace() {
        MaxAd ad = new MaxAd() {}, fresh = new MaxAd() {};
        // Each task number selects one forward, and the listener proxies log the SDK method with
        // its arguments in place.
        new DispatchTask(rec(MaxAdReviewListener.class), "creative", ad, 11).run();
        new TaskRunner(rec(MaxAdExpirationListener.class), ad, fresh, true, 5).run();
        new DeferredTask(rec(MaxAdRequestListener.class), true, "unit", 4).run();
        new DispatchTask(new com.applovin.impl.s3_2(), "tag", (Runnable) () -> add("ran"), 15).run();
        assertEquals(List.of(call("onCreativeIdGenerated", "creative", ad), call("onExpiredAdReloaded", ad, fresh),
                call("onAdRequestStarted", "unit"), call("ran")), log);

        Bitmap b1 = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), b2 = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        ImageView v1 = new ImageView(app), v2 = new ImageView(app);
        // Both tasks are expected to set the given bitmap on their ImageView, which is checked by
        // identity.
        new DispatchTask(new com.applovin.impl.sdk.k_2(), b1, v1, 18).run();
        new ActionRunnable(14, v2, b2).run();
        assertSame(b1, ((BitmapDrawable) v1.getDrawable()).getBitmap());
        assertSame(b2, ((BitmapDrawable) v2.getDrawable()).getBitmap());
    }
}
