package app.ui;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import dispatch.DispatchTask;

// After the consent info update: on success shows the consent form if required;
// on failure starts the ads if they may be requested, else goes on without them.
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentManager owner;
    public final DispatchTask callback;

    public ConsentUpdateListener(ConsentManager owner, DispatchTask callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The callback goes to the dismiss listener, which goes on once the form is closed or not
        // needed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(owner.activity, new ConsentDismissListener(owner, callback));
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        // Even when the update fails, consent stored earlier can still allow ads; the callback
        // reaches exactly one of the two paths.
        if(owner.consentInfo.canRequestAds()) {
            owner.init(callback);
        } else {
            owner.continueWithoutAds(callback);
        }
    }
}
