/*
 * Turns a dialog button press into one follow-up action: switching to the first tab, reopening the
 * ad-consent privacy options form, or opening the app's store listing.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.android.ump.UserMessagingPlatform;
import com.norvodor.controlewal.MainActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public DialogClickListener2(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Actions 1 and 2 do the same thing. Any value other than 0, 1 or 2 falls through to the
        // store intent.
        switch (this.action) {
            case 0:
                activity.selectTab(0);
                return;
            case 1:
                UserMessagingPlatform.showPrivacyOptionsForm(this.activity.adManager.activity, new ConsentFormDismissListener());
                return;
            case 2:
                UserMessagingPlatform.showPrivacyOptionsForm(this.activity.adManager.activity, new ConsentFormDismissListener());
                return;
            default:
                // Any exception from building or starting the store intent is swallowed, so a
                // device with nothing to handle it gets no visible reaction.
                try {
                    this.activity.startActivity(ControlUtils.buildStoreIntent(this.activity));
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
