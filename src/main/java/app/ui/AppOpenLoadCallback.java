/*
 * Receives the result of an app-open ad load for a ConsentManager. Both outcomes clear
 * appOpenLoading and then run onDone when one was given. A success also stores the ad and its load
 * time in milliseconds, while a failure leaves any earlier appOpenAd in place.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final Runnable onDone;
    public final ConsentManager owner;

    public AppOpenLoadCallback(ConsentManager owner, Runnable onDone) {
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.owner.appOpenLoading = false;
        if (this.onDone != null) {
            this.onDone.run();
        }
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        this.owner.appOpenLoading = false;
        this.owner.appOpenAd = appOpenAd;
        this.owner.appOpenLoadedAt = System.currentTimeMillis();
        if (this.onDone != null) {
            this.onDone.run();
        }
    }
}
