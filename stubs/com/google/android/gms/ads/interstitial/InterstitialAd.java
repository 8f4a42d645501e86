// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads find no ad to fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Loads always fail with code 3, no fill; the real InterstitialAd requests an ad.
        LoadAdError e = new LoadAdError(3, "No fill");
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(e));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) callback.onAdShowedFullScreenContent();
    }
}
