package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.norvodor.controlewal.MainActivity;

// City tap in a picker; closes the dialog and opens the village picker of that city.
public final class VillageClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog[] dialogs;
    public final City city;
    public final MapCallbacks callback;

    /**
     * The array lets this listener be built before the dialog exists; slot 0 must be filled before
     * a tap.
     */
    public VillageClickListener(MainActivity activity, AlertDialog[] dialogs, City city, MapCallbacks callback) {
        this.activity = activity;
        this.dialogs = dialogs;
        this.city = city;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialogs[0].dismiss();
        // The caller's callback goes on to the village picker.
        activity.showVillagePicker(city, callback);
    }
}
