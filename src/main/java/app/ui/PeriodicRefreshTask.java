package app.ui;

import com.norvodor.controlewal.MainActivity;

// Self-rescheduling Runnable used as a timer.
// mode=0 reloads the data every 30 s and refreshes the stops tab when shown.
// mode=1 waits until the map is ready, checking every 300 ms, then resumes work.
// Other modes refresh the promo every 9 s.
public final class PeriodicRefreshTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public PeriodicRefreshTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1: {
                // Ends the wait once the activity is finishing.
                if (activity.isFinishing()) return;
                if (activity.dataLoaded) activity.resumeWork();
                else activity.handler.postDelayed(this, 300);
                return;
            }
            default: {
                activity.refreshPromo();
                // Modes 0 and default never stop by themselves; each delay counts from the end of
                // the previous run.
                activity.handler.postDelayed(this, 9000);
                return;
            }
            case 0: {
                activity.loadDataOnce();
                if (activity.tab == 1) activity.refreshStops();
                activity.handler.postDelayed(this, 30000);
                return;
            }
        }
    }
}
