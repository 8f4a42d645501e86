/*
 * Handles a click on one of two dialog buttons. It closes the dialog, then opens either the
 * add-city screen or the editor for the ordered list of favorite stops.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.norvodor.controlewal.MainActivity;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final AlertDialog[] dialogs;

    public DialogButtonListener(MainActivity activity, AlertDialog[] dialogs, int action) {
        this.action = action;
        this.activity = activity;
        this.dialogs = dialogs;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 opens add-city, and any other value opens the favorite-stops editor. Only
        // dialogs[0] is read, and only when the click happens, so it must be set by then.
        switch (this.action) {
            case 0:
                this.dialogs[0].dismiss();
                this.activity.showAddCity();
                return;
            default:
                this.dialogs[0].dismiss();
                String listTitle = ControlUtils.translate("Mes arrêts (dans l'ordre d'affichage)");
                activity.showEditList(listTitle, activity.favorites.getList("favStops"), new MapCallbacks(activity, 0), new MapCallbacks(activity, 1), null);
                return;
        }
    }
}
