/*
 * Runs after the consent form closes. If the consent info now allows ad requests, it starts the
 * manager with the pending request; otherwise it shows the offer dialog. The form error argument
 * is ignored.
 */
package app.ui;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import dispatch.DispatchTask;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final DispatchTask request;
    public final ConsentManager owner;

    public ConsentDismissListener(ConsentManager owner, DispatchTask request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        if (owner.consentInfo.canRequestAds()) {
            owner.init(request);
        } else {
            owner.showOfferDialog(request);
        }
    }
}
