/*
 * Routes a view click to one of three targets chosen by the action code given at construction:
 * restarting the main screen from the crash screen, forwarding the click to a text view, or
 * passing the ad and the clicked view to MaxNativeAdView.b.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.norvodor.controlewal.CrashActivity;
import com.norvodor.controlewal.MainActivity;

public final class ActionClick implements View.OnClickListener {
	public final int action;
	public final Object target;

	public ActionClick(Object target, int action) { this.action = action; this.target = target; }

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0: // écran de crash : relancer l'accueil
				// The target must match the action code, because a mismatched pair throws
				// ClassCastException when the click happens.
				CrashActivity activity = (CrashActivity) target;
				activity.startActivity(new Intent(activity, MainActivity.class));
				// Finishing after the start takes the crash screen off the back stack.
				activity.finish();
				break;
			case 1: // transmet le clic au TextView cible
				TextView textView = (TextView) target;
				textView.performClick();
				break;
			default: // clic sur l'annonce native, transmis à MAX
				MaxNativeAdView.b(
					(MaxNativeAd) target, view);
				break;
		}
	}
}
