/*
 * Runs the countdown shown on an ad dialog, once a second. Each run lowers the count in the shared
 * remaining array and reposts itself on the owner's handler. When the count reaches zero, the
 * label becomes a close button, the back button appears, the progress view hides and the dialog
 * becomes cancellable.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvodor.controlewal.MainActivity;

public final class CountdownTicker implements Runnable {
    public final View progressView;
    public final TextView label;
    public final Dialog dialog;
    /**
     * A one-element array, so the count carries over between runs of this same Runnable and can be
     * read or set by anything else that holds the array.
     */
    public final int[] remaining;
    public final TextView backButton;
    public final ConsentManager owner;

    public CountdownTicker(ConsentManager owner, Dialog dialog, int[] remaining, TextView label, TextView backButton, View progressView) {
        this.owner = owner;
        this.dialog = dialog;
        this.remaining = remaining;
        this.label = label;
        this.backButton = backButton;
        this.progressView = progressView;
    }

    @Override
    public void run() {
        // Once the dialog has closed, the ticker returns here without reposting, which ends the
        // chain of delayed posts.
        if (!this.dialog.isShowing()) {
            return;
        }
        int secondsLeft = this.remaining[0] - 1;
        this.remaining[0] = secondsLeft;
        // Starting from 10, this shows 9, 8, ... 1 one second apart, and the next tick shows the
        // close button.
        if (secondsLeft > 0) {
            this.label.setText(String.valueOf(secondsLeft));
            this.owner.handler.postDelayed(this, 1000L);
        } else {
            this.label.setText("✕");
            this.label.setTextSize(22.0f);
            this.label.setTextColor(MainActivity.DARK);
            this.label.setContentDescription(ControlUtils.translate("Fermer l'annonce"));
            this.label.setOnClickListener(new DialogDismissClickListener(this.dialog, 1));
            // The dialog can only be cancelled from this point on.
            this.backButton.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.GONE);
            this.dialog.setCancelable(true);
        }
    }
}
