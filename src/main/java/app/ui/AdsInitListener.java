/*
 * Receives the ads SDK's initialization-complete callback and ignores the status, so no work waits
 * on it.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public AdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
