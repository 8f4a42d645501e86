/*
 * Fetches the latest version info as JSON and, when it names a newer version code that is not
 * under a fresh snooze, posts UpdateDialogTask to the main looper. Network and parse failures are
 * swallowed, so a failed check shows nothing.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.norvodor.controlewal.MainActivity;

import org.json.JSONObject;

public final class UpdateCheckTask implements Runnable {
    public final long nowMillis;
    public final long currentVersionCode;
    public final SharedPreferences prefs;
    public final MainActivity activity;

    public UpdateCheckTask(long nowMillis, long currentVersionCode, SharedPreferences prefs, MainActivity activity) {
        this.nowMillis = nowMillis;
        this.currentVersionCode = currentVersionCode;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public final void run() {
        long latestCode;
        String versionName;
        String notes;
        try {
            // The minute-based query parameter keeps caches from serving a stale copy.
            JSONObject json = new JSONObject(ControlUtils.httpGet("https://updates.example/version.json?t=" + (nowMillis / 60000)));
            // A missing versionCode reads as 0, which is never newer than a non-negative current
            // code.
            latestCode = json.optLong("versionCode", 0);
            versionName = json.optString("versionName", "");
            notes = json.optString("notes", "");
            if (latestCode > this.currentVersionCode) {
                long snoozedCode = prefs.getLong("updSnoozeCode", 0);
                // A snoozed version is offered again after one day.
                if (snoozedCode != latestCode || nowMillis - prefs.getLong("updSnoozeAt", 0) >= 86400000) {
                    new Handler(Looper.getMainLooper()).post(new UpdateDialogTask(activity, prefs, latestCode, versionName, notes));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
