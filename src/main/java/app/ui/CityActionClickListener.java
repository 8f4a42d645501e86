/*
 * Handles a tap on an action tied to one Report and picks the action by mode. Modes 0 and 1 queue
 * a TaskRunner on the activity's executor, and they differ only in its boolean argument. Every
 * other mode closes the dialog and shows the report's position on the map tab.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.norvodor.controlewal.MainActivity;

public final class CityActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final Report report;
    public final int mode;

    public CityActionClickListener(MainActivity activity, AlertDialog dialog, Report report) {
        // The three-argument constructor always selects the map action.
        this.mode = 2;
        this.activity = activity;
        this.dialog = dialog;
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.executor.execute(new TaskRunner(activity, report, false, dialog));
                return;
            case 1:
                activity.executor.execute(new TaskRunner(activity, report, true, dialog));
                return;
            default:
                // dialog may be null on this path, while the TaskRunner modes pass it on without a
                // check.
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.selectTab(2);
                activity.moveMap(report.lat, report.lon, 16);
                return;
        }
    }

    public CityActionClickListener(MainActivity activity, Report report, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.report = report;
        this.dialog = dialog;
    }
}
