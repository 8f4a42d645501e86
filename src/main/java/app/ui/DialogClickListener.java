/*
 * Dialog button listener that picks its action by mode. Mode 0 runs action as a Runnable. Every
 * other mode passes action, the dialog and the pressed button to a static method in the Vungle
 * presenter package.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object action;

    public DialogClickListener(Object action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                ((Runnable) this.action).run();
                return;
            default:
                com.vungle.ads.internal.presenter.f_2.a((com.vungle.ads.internal.presenter.f_2) this.action, dialog, which);
                return;
        }
    }
}
