/*
 * Shares the interstitialShowing field with the ConsentManager it was built with, so after any
 * dismiss the manager sees no interstitial as showing.
 */
package app.ui;

import android.content.DialogInterface;

// On dismiss, clears the ConsentManager's interstitialShowing flag and runs the
// optional callback.
public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final ConsentManager owner;
    public final Runnable onDismissAction;

    public DismissCallbackListener(ConsentManager owner, Runnable onDismissAction) {
        this.owner = owner;
        this.onDismissAction = onDismissAction;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is cleared before the action runs, so the action already sees it as false; a
        // null action is skipped.
        owner.interstitialShowing = false;
        if (onDismissAction != null) onDismissAction.run();
    }
}
