/*
 * Confirms a report deletion by handing a DispatchTask of kind 4, built for the report and its
 * stop, to the activity's executor instead of doing the work in the click. The pressed button
 * index is ignored.
 */
package app.ui;

import android.content.DialogInterface;

import com.norvodor.controlewal.MainActivity;

import dispatch.DispatchTask;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Report report;
    public final Stop stop;

    public DeleteConfirmListener(MainActivity activity, Report report, Stop stop) {
        this.activity = activity;
        this.report = report;
        this.stop = stop;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.executor.execute(new DispatchTask(activity, this.report, this.stop, 4));
    }
}
