package app.ui;

import android.view.View;

import com.norvodor.controlewal.MainActivity;

// Click handler on a stop: mode=0 opens the stop's details; other modes open the report.
public final class StopMenuListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Stop stop;

    /**
     * Any mode other than 0 opens the report.
     */
    public StopMenuListener(MainActivity activity, Stop stop, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.stop = stop;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                activity.showStopDetails(stop);
                return;
            }
            default: {
                activity.startReport(stop);
                return;
            }
        }
    }
}
