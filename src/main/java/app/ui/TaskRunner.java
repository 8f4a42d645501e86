/*
 * Runnable that carries up to three objects and a flag and, by kind, either sends a report vote or
 * forwards them to an ad SDK helper. Kind 0 sends the vote and posts the follow-up to the
 * activity's handler: a DeferredTask on success, or a StartupTask on an exception. Kinds 1 to 7
 * and the default unpack the fields in a fixed order and pass them with the flag to one static
 * method each. Callers must therefore store objects of exactly the types their kind casts to.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Handler;

import com.applovin.impl.l2_2;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.norvodor.controlewal.MainActivity;

import java.util.Map;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;

    /**
     * Fixes kind to 0 for the vote task; the other two constructors differ only in argument order.
     */
    public TaskRunner(MainActivity activity, Report report, boolean flag, AlertDialog dialog) {
        this.kind = 0;
        this.first = activity;
        this.second = report;
        this.flag = flag;
        this.third = dialog;
    }

    public TaskRunner(Object first, Object second, Object third, boolean flag, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * Takes the same fields as the constructor above with the flag moved first, and kind must be
     * passed explicitly.
     */
    public TaskRunner(boolean flag, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.first;
                Report report = (Report) this.second;
                boolean vote = this.flag;
                AlertDialog dialog = (AlertDialog) this.third;
                Handler handler = activity.handler;
                try {
                    // If setReportVote throws, the success task is skipped and StartupTask kind 9
                    // is posted instead.
                    ControlUtils.setReportVote(report.id, activity.deviceId, vote);
                    // The follow-up tasks are posted rather than run, so they execute on the
                    // handler's thread.
                    handler.post(new DeferredTask(activity, vote, dialog, 0));
                } catch (Exception e) {
                    handler.post(new StartupTask(activity, 9));
                }
                return;
            }
            case 1:
                // Cases 1 to 6 differ only in the listener and argument types they cast, and each
                // passes the flag first.
                l2_2.i(this.flag, (MaxAdListener) this.first, (String) this.second, (MaxError) this.third);
                return;
            case 2:
                l2_2.J(this.flag, (MaxNativeAdListener) this.first, (MaxNativeAdView) this.second, (MaxAd) this.third);
                return;
            case 3:
                l2_2.y(this.flag, (MaxRewardedAdListener) this.first, (MaxAd) this.second, (MaxReward) this.third);
                return;
            case 4:
                l2_2.m(this.flag, (MaxNativeAdListener) this.first, (String) this.second, (MaxError) this.third);
                return;
            case 5:
                l2_2.v(this.flag, (MaxAdExpirationListener) this.first, (MaxAd) this.second, (MaxAd) this.third);
                return;
            case 6:
                l2_2.l(this.flag, (MaxAdListener) this.first, (MaxAd) this.second, (MaxError) this.third);
                return;
            case 7:
                EventServiceImpl.a((EventServiceImpl) this.first, (String) this.second, (Map) this.third, this.flag);
                return;
            default:
                // Any kind above 7 lands here, casting first to h_2 and second to g_2.
                com.vungle.ads.internal.network.h_2.a((com.vungle.ads.internal.network.h_2) this.first,
                        (com.vungle.ads.internal.network.g_2) this.second, (String) this.third, this.flag);
                return;
        }
    }
}
