package app.ui;

import android.content.DialogInterface;

import com.norvodor.controlewal.MainActivity;

import org.mapsforge.core.model.LatLong;

/**
 * Mode 0 runs the given Runnable when the dialog button is pressed. Every other mode forwards to
 * the library handler.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object action;

    public DialogClickListener(Object obj, int i2) {
        this.mode = i2;
        this.action = obj;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.mode) {
            case 0:
                LatLong latLong = MainActivity.DEFAULT_CENTER;
                ((Runnable) this.action).run();
                return;
            default:
                com.vungle.ads.internal.presenter.f_2.a((com.vungle.ads.internal.presenter.f_2) this.action, dialogInterface, i2);
                return;
        }
    }
}
