package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * Counts down once per second while the dialog is showing, then turns the label into a close
 * button.
 */
public final class CountdownTicker implements Runnable {
    public final View progressView;
    public final TextView label;
    public final Dialog dialog;
    /**
     * A one-element array, so every repost of this runnable shares the same counter.
     */
    public final int[] remaining;
    public final TextView skipView;
    public final ConsentManager owner;

    public CountdownTicker(ConsentManager consentManager, Dialog dialog, int[] iArr, TextView textView, TextView textView2, View view) {
        this.owner = consentManager;
        this.dialog = dialog;
        this.remaining = iArr;
        this.label = textView;
        this.skipView = textView2;
        this.progressView = view;
    }

    @Override
    public void run() {
        // Once the dialog is gone, the chain stops with no further repost.
        if (!this.dialog.isShowing()) {
            return;
        }
        int i2 = this.remaining[0] - 1;
        this.remaining[0] = i2;
        // Starting from 5, this shows 4, 3, 2, 1 one second apart, and the next tick shows the
        // close button.
        if (i2 > 0) {
            this.label.setText(String.valueOf(i2));
            this.owner.handler.postDelayed(this, 1000L);
        } else {
            this.label.setText("✕");
            this.label.setTextSize(22.0f);
            this.label.setTextColor(-15722456);
            this.label.setContentDescription(ControlUtils.translate("Fermer l'annonce"));
            this.label.setOnClickListener(new DialogDismissClickListener(this.dialog, 1));
            // 0 is VISIBLE and 8 is GONE. The dialog can only be cancelled from this point on.
            this.skipView.setVisibility(0);
            this.progressView.setVisibility(8);
            this.dialog.setCancelable(true);
        }
    }
}
