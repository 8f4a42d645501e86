package app.ui;

import android.content.DialogInterface;

import com.norvodor.controlewal.MainActivity;

import dispatch.DispatchTask;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Report report;
    public final Stop stop;

    public DeleteConfirmListener(MainActivity mainActivity, Report report, Stop stop) {
        this.activity = mainActivity;
        this.report = report;
        this.stop = stop;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        mainActivity.executor.execute(new DispatchTask(mainActivity, this.report, this.stop, 4));
    }
}
