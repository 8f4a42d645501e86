package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.norvodor.controlewal.MainActivity;

import org.mapsforge.core.model.LatLong;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    /**
     * Held as an array so the dialog can be stored after this listener is created. Only element 0
     * is used, and it must be set before a click.
     */
    public final AlertDialog[] dialogs;

    public DialogButtonListener(MainActivity mainActivity, AlertDialog[] alertDialogArr, int i) {
        this.action = i;
        this.activity = mainActivity;
        this.dialogs = alertDialogArr;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LatLong latLong = MainActivity.DEFAULT_CENTER;
                // Both actions dismiss the dialog first, then open the next screen.
                this.dialogs[0].dismiss();
                this.activity.showAddCity();
                return;
            default:
                LatLong latLong2 = MainActivity.DEFAULT_CENTER;
                this.dialogs[0].dismiss();
                String listTitle = ControlUtils.translate("Mes arrêts (dans l'ordre d'affichage)");
                MainActivity mainActivity = this.activity;
                mainActivity.showEditList(listTitle, mainActivity.favorites.getList("favStops"), new MapCallbacks(mainActivity, 0), new MapCallbacks(mainActivity, 1), null);
                return;
        }
    }
}
