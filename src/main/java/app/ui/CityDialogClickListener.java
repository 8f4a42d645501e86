/*
 * The dialog is read from slot 0 of a shared array, which can be filled after this listener is
 * built but must hold a dialog by the first tap. The mode is stored yet makes no difference to
 * what a tap does.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.norvodor.controlewal.MainActivity;

// Closes the hosting dialog and hands the chosen stop to the callback.
// Both modes do the same.
public final class CityDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog[] dialogs;
    public final MapCallbacks callback;
    public final Stop stop;

    public CityDialogClickListener(AlertDialog[] dialogs, MapCallbacks callback, Stop stop, int mode) {
        this.mode = mode;
        this.dialogs = dialogs;
        this.callback = callback;
        this.stop = stop;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 1: {
                // The dialog is dismissed before the callback runs, so anything the callback opens
                // is not closed by this tap.
                dialogs[0].dismiss();
                callback.onStopPicked(stop);
                return;
            }
            default: {
                dialogs[0].dismiss();
                callback.onStopPicked(stop);
                return;
            }
        }
    }
}
