/*
 * Receives full-screen ad events in one of two roles, set by the constructor. In mode 0, built
 * with a ConsentManager and an optional continuation, it records the show time and clicks on the
 * manager. When the ad closes or fails to show, it clears interstitialShowing, runs the
 * continuation and starts an app-open load. In mode 1, built with an adapter and a mediation
 * interstitial listener, it passes opened and closed events to that listener.
 */
package app.ui;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final int mode;
    /**
     * The meaning of listener and owner depends on mode. In mode 0 they hold the ConsentManager
     * and the continuation; in mode 1 they hold the mediation listener and the adapter.
     */
    public final Object listener;
    public final Object owner;

    public FullScreenAdCallback(ConsentManager consentManager, Runnable continuation) {
        this.mode = 0;
        this.listener = consentManager;
        this.owner = continuation;
    }

    @Override
    public void onAdClicked() {
        switch (this.mode) {
            case 0:
                ((ConsentManager) this.listener).adClicked = true;
                return;
            default:
                super.onAdClicked();
                return;
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.mode) {
            case 0:
                ((ConsentManager) this.listener).interstitialShowing = false;
                // The continuation runs before loadAppOpen, and a null continuation is skipped.
                // The failure path below does the same steps in the same order.
                if (this.owner != null) {
                    ((Runnable) this.owner).run();
                }
                ((ConsentManager) this.listener).loadAppOpen(null);
                return;
            default:
                ((MediationInterstitialListener) this.listener).onAdClosed((AbstractAdViewAdapter) this.owner);
                return;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (this.mode) {
            case 0:
                ((ConsentManager) this.listener).interstitialShowing = false;
                if (this.owner != null) {
                    ((Runnable) this.owner).run();
                }
                ((ConsentManager) this.listener).loadAppOpen(null);
                return;
            default:
                super.onAdFailedToShowFullScreenContent(adError);
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (this.mode) {
            case 0:
                ((ConsentManager) this.listener).interstitialShownAt = System.currentTimeMillis();
                ((ConsentManager) this.listener).adClicked = false;
                return;
            default:
                ((MediationInterstitialListener) this.listener).onAdOpened((AbstractAdViewAdapter) this.owner);
                return;
        }
    }

    public FullScreenAdCallback(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
        this.mode = 1;
        this.owner = adapter;
        this.listener = listener;
    }
}
