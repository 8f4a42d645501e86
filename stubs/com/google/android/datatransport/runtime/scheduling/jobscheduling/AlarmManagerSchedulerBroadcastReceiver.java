// Stand-in for Google's transport runtime AlarmManagerSchedulerBroadcastReceiver: the alarm receiver that uploads queued events; here it has none.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {
    public static int a;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
