package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.norvodor.controlewal.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;

// Click handler for the buttons of a stop's dialog. Each mode dismisses the
// dialog first: mode=0 reopens the stop details, mode=1 toggles the stop in the
// favourite stops before reopening the details, other modes open the report.
public final class StopDialogListener implements View.OnClickListener {
    /**
     * Only the first constructor fixes the mode, to 1; the second takes it from the caller.
     */
    public final int mode;
    public final MainActivity activity;
    public final Stop stop;
    /**
     * One-slot holder, so the listener can be built before the dialog exists; slot 0 must be
     * filled before a tap.
     */
    public final AlertDialog[] dialogs;

    public StopDialogListener(MainActivity activity, Stop stop, AlertDialog[] dialogs) {
        this.mode = 1;
        this.activity = activity;
        this.stop = stop;
        this.dialogs = dialogs;
    }

    public StopDialogListener(MainActivity activity, AlertDialog[] dialogs, Stop stop, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialogs = dialogs;
        this.stop = stop;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 1: {
                ArrayList list = activity.favorites.getList("favStops");
                // remove() returns false when the name was absent, so this one call toggles it:
                // present gets removed, absent gets added.
                if (!list.remove(stop.key)) {
                    list.add(stop.key);
                }
                activity.favorites.putStringList("favStops", list);
                // The map overlay highlights the favourite stops.
                activity.overlay.favoriteStops = new HashSet<>(activity.favorites.getList("favStops"));
                activity.overlay.requestRedraw();
                // Tab 1 lists the stops, so its stars need refreshing too.
                if (activity.tab == 1) activity.refreshStops();
                dialogs[0].dismiss();
                activity.showStopDetails(stop);
                return;
            }
            default: {
                dialogs[0].dismiss();
                activity.startReport(stop);
                return;
            }
            case 0: {
                dialogs[0].dismiss();
                activity.showStopDetails(stop);
                return;
            }
        }
    }
}
