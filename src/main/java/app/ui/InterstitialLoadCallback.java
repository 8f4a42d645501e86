/*
 * Records the result of an interstitial ad load on a ConsentManager, so its flags and stored ad
 * reflect the latest attempt.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Clears interstitialLoading on either outcome. interstitialFailed is set on failure and cleared on
 * success.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ConsentManager owner;

    public InterstitialLoadCallback(ConsentManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.owner.interstitialLoading = false;
        // A failed load leaves interstitialAd as it was, so an ad loaded earlier stays in the
        // field.
        this.owner.interstitialFailed = true;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.owner.interstitialLoading = false;
        this.owner.interstitialFailed = false;
        // The new ad replaces whatever interstitialAd held before.
        this.owner.interstitialAd = interstitialAd;
    }
}
