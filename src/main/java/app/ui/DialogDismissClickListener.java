/*
 * Both branches call dismiss on the same stored dialog, so the mode has no effect on what a tap
 * does. The dialog is fixed at construction and must not be null at the first tap.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

// Closes its dialog on tap, whatever the mode.
public final class DialogDismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                dialog.dismiss();
                return;
            }
            default: {
                dialog.dismiss();
                return;
            }
        }
    }
}
