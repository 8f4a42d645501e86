/*
 * Receives the consent form's dismissal and does nothing with it, including any FormError passed
 * in.
 */
package app.ui;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

// Ignores the consent form's dismissal.
public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public void onConsentFormDismissed(FormError formError) {
    }
}
