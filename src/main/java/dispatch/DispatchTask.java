/*
 * Packs many unrelated deferred actions into one Runnable type. Each instance stores an opcode and
 * up to three argument objects, and run() switches on the opcode to cast them and call the
 * matching helper. Opcodes 0 to 5 use static helpers defined here: scheduling a transport event,
 * showing an offer dialog once, marking ads ready, downloading an image, submitting a report and
 * processing an intent. Higher opcodes forward to library methods. Instances share no state of
 * their own; any coordination goes through the objects passed in, such as the AtomicBoolean flags.
 */
package dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import adcallbacks.AdCallback;

import ads.AdPayload;

import app.tasks.ActionRunnable;
import app.tasks.BackgroundTask;

import app.ui.ConsentManager;
import app.ui.ControlUtils;
import app.ui.Action;
import app.ui.ImageLoader;
import app.ui.MapCallbacks;
import app.ui.Report;
import app.ui.StartupTask;
import app.ui.Stop;

import backends.Backend;

import callback.ScheduleCallback;

import com.applovin.impl.a1_2;
import com.applovin.impl.d5_2;
import com.applovin.impl.g4_2;
import com.applovin.impl.l2_2;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.q0_2;
import com.applovin.impl.q4;
import com.applovin.impl.r1_2;
import com.applovin.impl.r4_2;
import com.applovin.impl.s3_2;
import com.applovin.impl.sdk.k_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.u0_2;
import com.applovin.impl.x6_2;
import com.applovin.impl.y1_2;
import com.applovin.impl.y7;
import com.applovin.impl.z1_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.norvodor.controlewal.MainActivity;
import com.vungle.ads.internal.load.c_2$b;
import com.vungle.ads.internal.load.d_2$a;
import com.vungle.ads.internal.protos.Sdk$SDKError;
import com.vungle.ads.internal.util.l_2;

import guard.SyncGuard;

import listeners.TaggedCallback;

import messaging.IntentProcessor;

import store.EventStore;

import transport.TransportEvent;
import transport.TransportTarget;

import transportbackend.PayloadBackend;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * The arguments are held as Object, so a wrong type for a given opcode only shows up as a
 * ClassCastException when run() executes, not at construction.
 */
public final class DispatchTask implements Runnable {
    /** Selects the action run() performs; the meaning of first, second and third depends on it. */
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    /** Opcode 0 only: told of the scheduling's outcome. */
    private ScheduleCallback scheduleCallback;

    /**
     * Dedicated constructor for opcode 0, because that case needs four values and the event
     * occupies third, so the callback gets its own field.
     */
    public DispatchTask(ConsentFormCallback scheduler, TransportTarget target, ScheduleCallback callback, TransportEvent event) {
        this.opcode = 0;
        this.first = scheduler;
        this.second = target;
        this.third = event;
        this.scheduleCallback = callback;
    }

    /**
     * Always yields opcode 29, which run() has no explicit case for, so it lands in the default
     * branch; the adapter argument is not stored.
     */
    public DispatchTask(MintegralMediationAdapter adapter, Map params, Context context, InitializationCompleteCallback callback) {
        this.opcode = 29;
        this.first = params;
        this.second = context;
        this.third = callback;
    }

    /**
     * The caller must order the arguments exactly as run() casts them for the chosen opcode.
     * Opcode 0 needs the first constructor, since only that one sets scheduleCallback.
     */
    public DispatchTask(Object first, Object second, Object third, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Reports every outcome through the callback: an exception for an unknown backend or any
     * failure, and null on success.
     */
    private static void scheduleEvent(ConsentFormCallback scheduler, TransportTarget target, ScheduleCallback callback, TransportEvent encodedPayload) {
        Logger logger = ConsentFormCallback.logger;
        try {
            // An unregistered backend name is reported as an IllegalArgumentException through the
            // callback, and nothing is stored.
            Backend registeredBackend = scheduler.backendRegistry.get(target.backendName);
            if (registeredBackend == null) {
                var errorMsg = "Transport backend '" + target.backendName + "' is not registered";
                logger.warning(errorMsg);
                callback.onSchedule(new IllegalArgumentException(errorMsg));
                return;
            }
            // The backend decorates the event before storage, so the store receives the
            // transformed event rather than the caller's original.
            TransportEvent transformedEncodedPayload = ((PayloadBackend) registeredBackend).decorate(encodedPayload);
            SyncGuard guard = scheduler.eventStore;
            // The write runs inside the event store's critical section; InitListener mode 0
            // carries the scheduler, target and decorated event into it.
            InitListener section = new InitListener(scheduler, target, transformedEncodedPayload, 0);
            ((EventStore) guard).runCriticalSection(section);
            // Success is signalled only after the critical section has returned, so the callback
            // never fires before the event is stored.
            callback.onSchedule(null);
        } catch (Exception e) {
            // Any failure is logged and handed to the callback, so the thread running this task
            // never sees an exception from scheduling.
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
        }
    }

    /**
     * getAndSet makes only the first caller sharing this flag show the dialog, even across
     * threads. Later calls with the same flag do nothing.
     */
    private static void showOfferOnce(ConsentManager consentManager, AtomicBoolean resumed, DispatchTask proceed) {
        if (!resumed.getAndSet(true)) {
            consentManager.showOfferDialog(proceed);
        }
    }

    /**
     * compareAndSet guarantees the three updates happen at most once per flag, whichever thread
     * gets there first.
     */
    private static void markAdsReady(ConsentManager consentManager, AtomicBoolean done, MapCallbacks callback) {
        if (done.compareAndSet(false, true)) {
            consentManager.initialized = true;
            MainActivity activity = callback.activity;
            // adsReady is set before checkWelcome so that the check can see ads as ready.
            activity.adsReady = true;
            activity.checkWelcome();
        }
    }

    /**
     * Performs blocking network I/O, so it must run off the main thread; the result is always
     * handed back to the main thread afterwards.
     */
    private static void loadImage(String url, ImageView imageView, Runnable onDone) {
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 6 seconds to connect and 8 seconds between reads, so a stalled server
            // ends in the catch rather than hanging the worker.
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) ControleWallonie");
            try (InputStream inputStream = connection.getInputStream()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha; a
                // 1000 by 1000 image takes about 2 MB rather than 4 MB.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
        } catch (Exception e) {
            // a failed download leaves the bitmap as far as it got; the callback still runs
        } finally {
            // Disconnecting in finally releases the connection whether the download succeeded or
            // threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Only decoded images are cached, so a failed URL is fetched again on its next request.
        if (bitmap != null) {
            ImageLoader.bitmapCache.put(url, bitmap);
        }
        // Posted in every case, even with a null bitmap, so the view update and onDone always run
        // on the main thread.
        ImageLoader.mainHandler.post(new Action(url, imageView, bitmap, onDone, 0));
    }

    /**
     * Any exception from the submission, the thread start or the preference write sends control to
     * the failure path instead of the success path.
     */
    private static void submitReport(MainActivity activity, Report report, Stop stop) {
        Handler handler = activity.handler;
        try {
            // Blocking call; the remaining steps run only if it returns without throwing.
            ControlUtils.submitReport(report, activity.deviceId);
            // The ping runs on its own thread so that it does not delay the success callback.
            new Thread(new BackgroundTask(2), "push-ping").start();
            // The timestamp is recorded only after a successful submission, so a failed attempt
            // does not count as the last post.
            activity.prefs.edit().putLong("lastPost", System.currentTimeMillis()).apply();
            handler.post(new ActionRunnable(2, activity, stop));
        } catch (Exception e) {
            // The failure path posts StartupTask mode 0 to the activity's handler instead of the
            // success action.
            handler.post(new StartupTask(activity, 0));
        }
    }

    /**
     * The finally block always completes the task with null, even if processing throws. Any
     * exception still propagates to the caller after the result is set.
     */
    private static void handleIntent(IntentProcessor processor, Intent intent, TaskCompletionSource completion) {
        try {
            processor.processIntent(intent);
        } finally {
            completion.setResult(null);
        }
    }

    @Override
    public final void run() {
        // Each case returns right after its call, so no opcode falls through into another.
        switch (opcode) {
        case 0: scheduleEvent((ConsentFormCallback) this.first, (TransportTarget) this.second, this.scheduleCallback, (TransportEvent) this.third); return;
        case 1: showOfferOnce((ConsentManager) this.first, (AtomicBoolean) this.second, (DispatchTask) this.third); return;
        case 2: markAdsReady((ConsentManager) this.first, (AtomicBoolean) this.second, (MapCallbacks) this.third); return;
        case 3: loadImage((String) this.first, (ImageView) this.second, (Runnable) this.third); return;
        case 4: submitReport((MainActivity) this.first, (Report) this.second, (Stop) this.third); return;
        case 5: handleIntent((IntentProcessor) this.first, (Intent) this.second, (TaskCompletionSource) this.third); return;
        // Opcodes 6 to 28 pass the three arguments, cast to the method's parameter types, straight
        // to a library static method with no extra logic here.
        case 6: a1_2.c((a1_2) this.first, (com.applovin.impl.sdk.ad.b_2) this.second, (AdCallback) this.third); return;
        case 7: a1_2.a((a1_2) this.first, (List) this.second, (AdCallback) this.third); return;
        case 8: com.applovin.impl.adview.a_2.o((com.applovin.impl.adview.a_2) this.first, (String) this.second, (String) this.third); return;
        case 9: d5_2.e((d5_2) this.first, (r4_2) this.second, (q4.a_2) this.third); return;
        case 10: g4_2.a((g4_2) this.first, (Executor) this.second, (g4_2.b_2) this.third); return;
        case 11: l2_2.B((MaxAdReviewListener) this.first, (String) this.second, (MaxAd) this.third); return;
        case 12: MaxAdViewImpl.m((MaxAdViewImpl) this.first, (com.applovin.impl.mediation.ads.a_2.a_3) this.second, (com.applovin.impl.h_2) this.third); return;
        case 13: MaxFullscreenAdImpl.b_2.a((MaxFullscreenAdImpl.b_2) this.first, (String) this.second, (MaxError) this.third); return;
        case 14: r1_2.o((r1_2) this.first, (com.applovin.impl.b_2) this.second, (g4_2) this.third); return;
        case 15: s3_2.d((s3_2) this.first, (String) this.second, (Runnable) this.third); return;
        case 16: s3_2.g((s3_2) this.first, (View) this.second, (List) this.third); return;
        case 17: com.applovin.impl.sdk.network.b_2.e((com.applovin.impl.sdk.network.b_2) this.first, (com.applovin.impl.sdk.network.d_2) this.second, (AppLovinPostbackListener) this.third); return;
        case 18: ImageViewUtils.g((k_2) this.first, (Bitmap) this.second, (ImageView) this.third); return;
        case 19: u0_2.b((u0_2) this.first, (q0_2) this.second, (Activity) this.third); return;
        case 20: x6_2.b((k_2) this.first, (String) this.second, (com.applovin.impl.sdk.ad.b_2) this.third); return;
        case 21: y7.f((y7) this.first, (com.applovin.impl.sdk.network.e_2) this.second, (AppLovinPostbackListener) this.third); return;
        case 22: z1_2.b((z1_2) this.first, (y1_2) this.second, (List) this.third); return;
        case 23: com.vungle.ads.p_2.c((Sdk$SDKError.b_2) this.first, (String) this.second, (l_2) this.third); return;
        case 24: com.vungle.ads.internal.downloader.h_2.a((com.vungle.ads.internal.downloader.i_2) this.first, (com.vungle.ads.internal.downloader.h_2) this.second, (com.vungle.ads.internal.downloader.g_2) this.third); return;
        case 25: c_2$b.b((com.vungle.ads.internal.load.c_2) this.first, (com.vungle.ads.internal.downloader.i_2) this.second, (com.vungle.ads.internal.downloader.a_2) this.third); return;
        case 26: d_2$a.b((com.vungle.ads.internal.load.d_2) this.first, (AdPayload) this.second, (com.vungle.ads.internal.network.f_2) this.third); return;
        case 27: com.vungle.ads.internal.ui.c_2.d((com.vungle.ads.internal.ui.c_2) this.first, (WebView) this.second, (String) this.third); return;
        case 28: com.vungle.ads.internal.ui.c_2.c((com.vungle.ads.internal.ui.c_2) this.first, (Handler) this.second, (WebView) this.third); return;
        // Handles opcode 29 and any unlisted value. The completion callback is wrapped in
        // TaggedCallback mode 7 together with the context before initialisation starts.
        default: MintegralMediationAdapter.b.init((Map) this.first, (Context) this.second, new TaggedCallback(7, (Context) this.second, (InitializationCompleteCallback) this.third)); return;
        }
    }
}
