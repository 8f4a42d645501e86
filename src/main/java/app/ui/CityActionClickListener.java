package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.norvodor.controlewal.MainActivity;

import org.mapsforge.core.model.LatLong;

public final class CityActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final Report report;
    public final int mode;

    /**
     * This constructor always uses mode 2.
     */
    public CityActionClickListener(MainActivity mainActivity, AlertDialog alertDialog, Report report) {
        this.mode = 2;
        this.activity = mainActivity;
        this.dialog = alertDialog;
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        int i2 = this.mode;
        Report report = this.report;
        AlertDialog alertDialog = this.dialog;
        MainActivity mainActivity = this.activity;
        switch (i2) {
            // Modes 0 and 1 run TaskRunner on the executor, with false and true respectively.
            case 0:
                LatLong latLong = MainActivity.DEFAULT_CENTER;
                mainActivity.executor.execute(new TaskRunner(mainActivity, report, false, alertDialog));
                return;
            case 1:
                LatLong latLong2 = MainActivity.DEFAULT_CENTER;
                mainActivity.executor.execute(new TaskRunner(mainActivity, report, true, alertDialog));
                return;
            default:
                LatLong latLong3 = MainActivity.DEFAULT_CENTER;
                // The dialog may be null here.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Switches to tab 2 and centres the map on the report's position at zoom 16.
                mainActivity.selectTab(2);
                mainActivity.moveMap(report.lat, report.lon, 16);
                return;
        }
    }

    public CityActionClickListener(MainActivity mainActivity, Report report, AlertDialog alertDialog, int i2) {
        this.mode = i2;
        this.activity = mainActivity;
        this.report = report;
        this.dialog = alertDialog;
    }
}
