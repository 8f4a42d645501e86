/*
 * Forwards an ad SDK's initialization result to a mediation InitializationCompleteCallback:
 * success calls onInitializationSucceeded, and failure passes the SDK's message on to
 * onInitializationFailed. The constructor stores the tag and the context, but neither callback
 * method reads them.
 */
package listeners;

import android.content.Context;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.mbridge.msdk.SdkInitializer;

/** Passes an ad SDK's init outcome to the mediation callback (tag 7: the Mintegral adapter's init). */
public final class TaggedCallback implements SdkInitializer.Listener {
    public final int tag;
    public final Context context;
    public final InitializationCompleteCallback callback;

    public TaggedCallback(int tag, Context context, InitializationCompleteCallback callback) {
        this.tag = tag;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() {
        callback.onInitializationSucceeded();
    }

    @Override
    public void onInitFail(String message) {
        callback.onInitializationFailed(message);
    }
}
