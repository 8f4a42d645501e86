/*
 * Dispatches one of many small deferred actions through a single Runnable. The constructor stores
 * an integer kind and two untyped operands, and run() casts target and argument to the types that
 * kind expects before performing that one action. Kinds 2 through 5 act on MainActivity: they
 * build a thank-you dialog, filter and group freshly loaded reports onto the map overlay, send
 * install and daily-activity counters, and show the keyboard. Other kinds finish a job, complete a
 * task or future with a computed result, register a lazy provider, or forward their operands to
 * static helpers of imported classes.
 */
package app.tasks;

import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ActionClickListener2;
import app.ui.ActionClickListener4;
import app.ui.ConsentManager;
import app.ui.ControlUtils;
import app.ui.DialogClickListener2;
import app.ui.DialogDismissListener;
import app.ui.Report;
import app.ui.ReportGroup;
import app.ui.MapOverlay;
import app.ui.SortComparator;
import app.ui.UnaryFunction;
import app.ui.Stop;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.h2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.norvodor.controlewal.MainActivity;
import com.vungle.ads.internal.load.d_2$a;

import components.ListenerRegistry;
import components.ProviderRegistry;

import dispatch.DispatchTask;

import executors.PriorityTask;
import executors.TaskFuture;

import functions.ErrorLogger;
import functions.TaskResult;

import futures.ResolvableFuture;

import handlers.IntentHandler;
import handlers.TaskSource;

import holders.FutureHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

import maps.MapHandler;

import platform.PlatformResult;

import providers.LazyValue;

import strings.StringHandler;


// Runnable a usages multiples : kind choisit l'action, target et argument en sont les operandes.
public final class ActionRunnable implements Runnable {
    /**
     * Values 0 to 25 each have their own case in run(); any other value, negative ones included,
     * runs the default Callable-and-future branch.
     */
    public final int kind;
    /**
     * Both operands are stored as Object, and their real types depend on kind. An operand of the
     * wrong type only fails at the cast in run(), with ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public ActionRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                JobService service = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) argument;
                // Passing false as needsReschedule reports the job as finished without asking the
                // scheduler to run it again.
                service.jobFinished(params, false);
                break;
            }
            case 1: {
                ConsentManager consentManager = (ConsentManager) target;
                DispatchTask task = (DispatchTask) argument;
                // Once the consent manager is flagged cancelled, the queued task is skipped, so an
                // action posted before cancellation does nothing.
                if (!consentManager.cancelled) {
                    task.run();
                }
                break;
            }
            case 2: {
                // Dialogue de remerciement apres un signalement.
                MainActivity activity = (MainActivity) target;
                Stop stop = (Stop) argument;
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                // Padding is converted from dp by the activity, with a smaller bottom pad left
                // above the dialog buttons.
                layout.setPadding(activity.dp(20.0F), activity.dp(20.0F), activity.dp(20.0F), activity.dp(8.0F));
                TextView title = activity.makeTextView(ControlUtils.translate("\u2764  Merci pour ") + stop.village.city.name + "  \u2764", 20.0F, MainActivity.RED, true);
                title.setGravity(Gravity.CENTER);
                layout.addView(title);
                TextView message = activity.makeTextView(ControlUtils.translate("Ton signalement est visible par tous, et les voyageurs de la ville sont pr\u00e9venus."),
                        14.0F, MainActivity.GREY, false);
                message.setGravity(Gravity.CENTER);
                message.setPadding(0, activity.dp(8.0F), 0, activity.dp(12.0F));
                layout.addView(message);
                // The add-to-my-cities button is shown only when the stop's city key is not
                // already among the favorites.
                if (!activity.favorites.isFavorite(stop.village.city.key)) {
                    Button addButton = new Button(activity);
                    addButton.setText(ControlUtils.translate("\u2b50 Ajouter ") + stop.village.city.name + ControlUtils.translate(" \u00e0 mes villes"));
                    addButton.setAllCaps(false);
                    addButton.setOnClickListener(new ActionClickListener2(activity, stop, addButton, 1));
                    layout.addView(addButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                Button shareButton = new Button(activity);
                shareButton.setText(ControlUtils.translate("Partager l'application"));
                shareButton.setAllCaps(false);
                shareButton.setOnClickListener(new ActionClickListener4(activity, 1));
                layout.addView(shareButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                new AlertDialog.Builder(activity).setView(layout)
                        .setPositiveButton(ControlUtils.translate("Retour \u00e0 la liste"), new DialogClickListener2(activity, 0))
                        .setOnDismissListener(new DialogDismissListener(activity, 0)).show();
                // Called only after show() has returned, so the activity is notified once the
                // dialog is built and displayed.
                activity.onDialogShown();
                break;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                ArrayList<Report> reports = (ArrayList<Report>) argument;
                // The full list, including deleted and stale reports, is kept in allReports; only
                // the filtered copy becomes visibleReports.
                activity.loading = false;
                activity.allReports = reports;
                activity.lastUpdate = System.currentTimeMillis();
                // A single now value is used for every age check, so all reports are judged
                // against the same instant.
                long now = System.currentTimeMillis();
                ArrayList<Report> list = new ArrayList<>();
                ArrayList<Report> all = activity.allReports;
                int size = all.size();
                for (int i = 0; i < size; i++) {
                    Report report = all.get(i);
                    // Ecarte les signalements supprimes ou trop vieux pour leur type.
                    if (report.deleted || now - report.timestampMillis() > ControlUtils.maxAge(report.type)) {
                        continue;
                    }
                    int disputes = report.disputes;
                    // Ecarte aussi ceux plus contestes que confirmes, la contestation etant la plus recente.
                    if (disputes >= 2 && disputes > report.confirms && report.lastDisputeTime > report.lastConfirmTime) {
                        continue;
                    }
                    list.add(report);
                }
                // The kept reports are sorted with SortComparator(0) before they are published and
                // grouped, so each group receives its reports in sorted order.
                Collections.sort(list, new SortComparator(0));
                activity.visibleReports = list;
                MapOverlay overlay = activity.overlay;
                // Regroupe par arret connu, sinon par coordonnees arrondies.
                HashMap<String, ReportGroup> groups = new HashMap<>();
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    Report report = list.get(i);
                    // A report whose stopId is absent from the overlay's stopsById map has no stop
                    // and is grouped by position instead.
                    Stop stop = overlay.data.stopsById.get(report.stopId);
                    StringBuilder builder;
                    if (stop != null) {
                        // The "s" prefix keeps stop-based keys apart from the lat:lon keys built
                        // in the other branch.
                        builder = new StringBuilder("s");
                        builder.append(stop.key);
                    } else {
                        builder = new StringBuilder();
                        // Coordinates are scaled by 2000 and rounded, so reports in the same cell
                        // of about 0.0005 degree share a key. For example, lat 48.8566 gives 97713
                        // while 48.8568 gives 97714.
                        builder.append(Math.round(report.lat * 2000.0));
                        builder.append(":");
                        builder.append(Math.round(report.lon * 2000.0));
                    }
                    String key = builder.toString();
                    ReportGroup group = groups.get(key);
                    if (group == null) {
                        group = new ReportGroup();
                        // The first report that creates a group fixes its position: the stop's
                        // coordinates when the stop is known, otherwise that report's own
                        // coordinates.
                        group.lat = stop != null ? stop.latitude : report.lat;
                        group.lon = stop != null ? stop.longitude : report.lon;
                        groups.put(key, group);
                    }
                    group.reports.add(report);
                    // latestTime only grows, so it ends as the newest timestamp in the group.
                    // hasAlert becomes true if any report has an alert type and is never reset.
                    group.latestTime = Math.max(group.latestTime, report.timestampMillis());
                    if (ControlUtils.isAlert(report.type)) {
                        group.hasAlert = true;
                    }
                }
                // The overlay gets a fresh list of groups in HashMap iteration order and is asked
                // to redraw before the activity is told that the reports changed.
                overlay.groups = new ArrayList<>(groups.values());
                overlay.requestRedraw();
                activity.onReportsUpdated();
                break;
            }
            case 4: {
                // Compteurs d'installation et d'activite du jour ; un HTTP 401 compte aussi comme fait.
                MainActivity activity = (MainActivity) target;
                String day = (String) argument;
                // The install counter is sent at most until it succeeds, guarded by the
                // statInstall flag. Its body asks the database to store a server-side timestamp.
                if (!activity.prefs.getBoolean("statInstall", false)) {
                    try {
                        ControlUtils.request("PUT",
                                "https://stats-db.example/stats/installs/"
                                + activity.deviceId + ".json", "{\".sv\":\"timestamp\"}");
                        activity.prefs.edit().putBoolean("statInstall", true).apply();
                    } catch (Exception e) {
                        // Only an error message containing HTTP 401 marks the counter as done. Any
                        // other failure leaves it unmarked, so a later run tries again.
                        // String.valueOf turns a null message into "null" instead of throwing.
                        if (String.valueOf(e.getMessage()).contains("HTTP 401")) {
                            activity.prefs.edit().putBoolean("statInstall", true).apply();
                        }
                    }
                }
                // The daily counter is sent once per distinct day string. statDay holds the last
                // day that succeeded or was answered with 401.
                if (!day.equals(activity.prefs.getString("statDay", ""))) {
                    try {
                        ControlUtils.request("PUT",
                                "https://stats-db.example/stats/active/"
                                + day + "/" + activity.deviceId + ".json", "{\".sv\":\"timestamp\"}");
                        activity.prefs.edit().putString("statDay", day).apply();
                    } catch (Exception e) {
                        if (String.valueOf(e.getMessage()).contains("HTTP 401")) {
                            activity.prefs.edit().putString("statDay", day).apply();
                        }
                    }
                }
                break;
            }
            case 5: {
                Context context = (MainActivity) target;
                EditText input = (EditText) argument;
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            case 6:
        ((IntentHandler) target).handle(
              (Intent) argument);
                break;
            case 7: {
                TaskSource source = (TaskSource) target;
                TaskCompletionSource completion = (TaskCompletionSource) argument;
                try {
                    // An exception from compute() fails the task instead of escaping run(), so the
                    // completion source is completed from this branch either way.
                    completion.setResult(source.compute());
                } catch (Exception e) {
                    completion.setException(e);
                }
                break;
            }
            case 8:
        // Kinds 8 to 22 only cast target and argument to the types shown and pass them to static
        // methods of other classes; their behaviour lives there.
        AppLovinFullscreenActivity.c((AppLovinFullscreenActivity) target, (Long) argument);
                break;
            case 9:
        AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) target, (h2) argument);
                break;
            case 10:
        com.applovin.impl.adview.a_2.a((com.applovin.impl.adview.a_2) target,
              (MotionEvent) argument);
                break;
            case 11:
        com.applovin.impl.adview.a_2.t((com.applovin.impl.adview.a_2) target,
              (WebView) argument);
                break;
            case 12:
        com.applovin.impl.adview.a_2.p((com.applovin.impl.adview.a_2) target,
              (AppLovinAd) argument);
                break;
            case 13:
        com.applovin.impl.sdk.nativeAd.b_2.e((com.applovin.impl.sdk.nativeAd.b_2) target,
              (AppLovinNativeAdImpl) argument);
                break;
            case 14:
        ImageViewUtils.b((ImageView) target, (Bitmap) argument);
                break;
            case 15:
        AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) target, (AppLovinAd) argument);
                break;
            case 16:
        d_2$a.a((com.vungle.ads.internal.load.d_2) target,
              (Throwable) argument);
                break;
            case 17:
        com.vungle.ads.internal.platform.a_2.a((com.vungle.ads.internal.platform.a_2) target,
              (PlatformResult) argument);
                break;
            case 18:
        com.vungle.ads.internal.ui.c_2.a((com.vungle.ads.internal.ui.c_2) target,
              (WebView) argument);
                break;
            case 19:
        com.vungle.ads.internal.util.i_2.b((String) target,
              (TaskResult) argument);
                break;
            case 20:
        com.vungle.ads.internal.util.i_2.a((String) target,
              (ErrorLogger) argument);
                break;
            case 21:
        MapHandler.handle((MapHandler) target, (HashMap) argument);
                break;
            case 22:
        StringHandler.handle((StringHandler) target, (String) argument);
                break;
            case 23: {
                ProviderRegistry providerRegistry = (ProviderRegistry) target;
                LazyValue provider = (LazyValue) argument;
                // Any provider other than the EMPTY sentinel means one was already set, so a
                // second call throws.
                if (providerRegistry.provider != ProviderRegistry.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                UnaryFunction pending;
                // The pending handler is cleared and the provider set under one lock, so no reader
                // sees one change without the other; the handler then gets the provider.
                synchronized (providerRegistry) {
                    pending = providerRegistry.pendingHandler;
                    providerRegistry.pendingHandler = null;
                    providerRegistry.provider = provider;
                }
                // The pending handler runs after the lock is released, so the registry's monitor
                // is not held while it executes.
                if (pending != null) pending.a(provider);
                break;
            }
            case 24: {
                ListenerRegistry listenerRegistry = (ListenerRegistry) target;
                LazyValue provider = (LazyValue) argument;
                synchronized (listenerRegistry) {
                    // While values is null, the provider is queued in pendingProviders. Once
                    // values exists, the provider is resolved at once with get() and its result
                    // added. Both paths run under the registry's lock.
                    if (listenerRegistry.values == null) {
                        listenerRegistry.pendingProviders.add(provider);
                    } else {
                        listenerRegistry.values.add(provider.get());
                    }
                }
                break;
            }
            case 25: {
                PriorityTask task = (PriorityTask) target;
                Runnable runnable = (Runnable) argument;
                // The current thread takes the task's priority and, when one is set, its
                // StrictMode policy. It keeps both settings after the wrapped runnable returns.
                android.os.Process.setThreadPriority(task.priority);
                StrictMode.ThreadPolicy policy = task.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                runnable.run();
                break;
            }
            default: {
                Callable callable = (Callable) target;
                // The holder's future must be a TaskFuture for this cast to pass. It is completed
                // with the callable's result, or with the exception the callable threw.
                ResolvableFuture future = (TaskFuture) ((FutureHolder) argument).future;
                try {
                    future.set(callable.call());
                } catch (Exception e) {
                    future.setException(e);
                }
                break;
            }
        }
    }
}
