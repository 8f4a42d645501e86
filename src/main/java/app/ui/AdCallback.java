/*
 * Keeps a ConsentManager's interstitial flags in step with the full-screen ad lifecycle. It clears
 * the showing guard and queues the next load when the ad closes or fails, and it records the show
 * time that spaces ads five minutes apart.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Rappels du cycle de vie de l'interstitiel. */
public final class AdCallback extends FullScreenContentCallback {
	public final ConsentManager owner;

	public AdCallback(ConsentManager owner) { super(); this.owner = owner; }

	@Override public void onAdDismissedFullScreenContent() {
		owner.interstitialShowing = false;
		owner.loadInterstitial();   // préparer le suivant
	}

	@Override public void onAdFailedToShowFullScreenContent(AdError error) {
		owner.interstitialShowing = false;
		owner.loadInterstitial();
	}

	@Override public void onAdShowedFullScreenContent() {
		owner.interstitialShownAt = System.currentTimeMillis();  // borne la fréquence
		// The flag is reset on each show, so it reflects only a click on the current ad.
		owner.adClicked = false;
	}

	@Override public void onAdClicked() {
		owner.adClicked = true;
	}
}
