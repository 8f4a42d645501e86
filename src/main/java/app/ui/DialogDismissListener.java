/*
 * Reacts to a dialog closing, with kind choosing how the target is cast. Kind 0 treats the target
 * as MainActivity and shows its interstitial when an ad manager exists. Any other kind passes the
 * target and the dialog to f_2.b.
 */
package app.ui;

import android.content.DialogInterface;

import com.norvodor.controlewal.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ConsentManager consentManager = ((MainActivity) this.target).adManager;
                // adManager may be null, and the dismissal then has no effect.
                if (consentManager != null) {
                    consentManager.showInterstitial();
                    return;
                }
                return;
            default:
                com.vungle.ads.internal.presenter.f_2.b((com.vungle.ads.internal.presenter.f_2) this.target, dialogInterface);
                return;
        }
    }
}
