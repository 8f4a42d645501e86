// Stand-in for the Mintegral SDK's initializer: init(params, context, listener) reports to the listener.
package com.mbridge.msdk;

import android.content.Context;

import java.util.Map;

public class SdkInitializer {
    public interface Listener {
        void onInitSuccess();

        void onInitFail(String message);
    }

    /** Succeeds when a context and at least one parameter (app id, key) are given. */
    public void init(Map params, Context context, Listener listener) {
        if (context == null || params == null || params.isEmpty()) {
            listener.onInitFail("Missing context or app parameters");
            return;
        }
        listener.onInitSuccess();
    }
}
