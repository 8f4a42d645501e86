// Stand-in for the UMP SDK's UserMessagingPlatform: one consent state per application; set
// consentRequired to make the consent form required (it then counts as shown and consent given).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public class UserMessagingPlatform {
    public static boolean consentRequired;
    private static final Map<Context, ConsentInformation> byApp = new WeakHashMap<>();

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        return byApp.computeIfAbsent(context.getApplicationContext(), c -> new ConsentInformation());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                info.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                info.privacyStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                        ? null : new FormError(0, "Privacy options form is not required")));
    }
}
