// Stand-in for the UMP SDK's ConsentInformation: the consent state of one app, updated from
// UserMessagingPlatform.consentRequired; listeners answer on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    int consentStatus = ConsentStatus.UNKNOWN;
    PrivacyOptionsRequirementStatus privacyStatus = PrivacyOptionsRequirementStatus.UNKNOWN;

    /**
     * Unlike UMP, which fetches the status over the network and can call onFailure, this ignores
     * activity, params and onFailure and always posts success, reading only
     * UserMessagingPlatform.consentRequired.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean required = UserMessagingPlatform.consentRequired;
            if (!required) {
                consentStatus = ConsentStatus.NOT_REQUIRED;
            } else if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = ConsentStatus.REQUIRED;
            }
            privacyStatus = required ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    public boolean isConsentFormAvailable() {
        return privacyStatus == PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyStatus;
    }
}
