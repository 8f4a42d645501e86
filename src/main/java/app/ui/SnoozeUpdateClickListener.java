/*
 * Dialog button that snoozes an update offer by storing the offered version code and the current
 * time. UpdateCheckTask reads both keys and skips that same version for one day.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class SnoozeUpdateClickListener implements DialogInterface.OnClickListener {
    public final SharedPreferences prefs;
    public final long versionCode;

    public SnoozeUpdateClickListener(SharedPreferences prefs, long versionCode) {
        this.prefs = prefs;
        this.versionCode = versionCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.prefs.edit().putLong("updSnoozeCode", this.versionCode).putLong("updSnoozeAt", System.currentTimeMillis()).apply();
    }
}
