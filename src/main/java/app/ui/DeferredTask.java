/*
 * The two constructors take the same values in a different order and store them the same way. Mode
 * decides how target, flag and payload are cast and used when run, so a payload that does not
 * match its mode fails with ClassCastException only at run time.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;

import com.norvodor.controlewal.MainActivity;

// Runnable with several bodies, picked by mode:
//   mode=0: thanks the user after a report, closes the dialog and reloads data.
//   mode=1: configures the notification delegate, then completes the task.
//   mode=2..4: forwards to AppLovin callbacks.
public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;
    public final Object payload;

    public DeferredTask(Object target, boolean flag, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    public DeferredTask(boolean flag, Object target, Object payload, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                Dialog dialog = (AlertDialog) payload;
                // flag picks the thank-you text: true gives the confirmed message, false the noted
                // one, and either goes through ControlUtils.translate before the toast.
                activity.toast(ControlUtils.translate(flag ? "Merci, confirmé 👍" : "Merci, noté 👋"));
                // A null dialog is allowed here, and the data is reloaded whether or not a dialog
                // was shown.
                if (dialog != null) dialog.dismiss();
                activity.loadDataOnce();
                return;
            }
            case 1: {
                android.content.Context ctx = (android.content.Context) target;
                com.google.android.gms.tasks.TaskCompletionSource<Void> tcs = (com.google.android.gms.tasks.TaskCompletionSource<Void>) payload;
                try {
                    // The Binder calling UID is compared with the app's own UID; the preference
                    // and notification delegate change only when they match, otherwise only an
                    // error is logged.
                    boolean callerIsSelf = android.os.Binder.getCallingUid() == ctx.getApplicationInfo().uid;
                    if (callerIsSelf) {
                        // apply() stores the flag asynchronously, without waiting for the write to
                        // finish.
                        preferences.AppPrefs.getPreferences(ctx).edit()
                                .putBoolean("proxy_notification_initialized", true).apply();
                        android.app.NotificationManager nm = ctx.getSystemService(android.app.NotificationManager.class);
                        // With flag true the first call always runs; with flag false the manager
                        // is touched only when its current notification delegate is the Google
                        // Play services package.
                        if (flag) {
                            androidx.lifecycle.e0_2.m(nm);
                        } else if ("com.google.android.gms".equals(nm.getNotificationDelegate())) {
                            androidx.lifecycle.e0_2.B(nm);
                        }
                    } else {
                        android.util.Log.e("FirebaseMessaging", "error configuring notification delegate for package " + ctx.getPackageName());
                    }
                } finally {
                    // The finally block completes the task with a null result on every path,
                    // including a UID mismatch or a thrown exception, so anything waiting on its
                    // Task is released; trySetResult does nothing if the task was already
                    // completed.
                    tcs.trySetResult(null);
                }
                return;
            }
            case 2: {
                com.applovin.impl.c0_2.a((com.applovin.impl.c0_2) target, flag, (Runnable) payload);
                return;
            }
            case 3: {
                com.applovin.impl.l2_2.A(flag, (com.applovin.mediation.MaxAdRevenueListener) target, (com.applovin.mediation.MaxAd) payload);
                return;
            }
            // Every mode other than 0 to 3 lands here, so it expects a MaxAdRequestListener target
            // and a String payload.
            default: {
                com.applovin.impl.l2_2.H(flag, (com.applovin.mediation.MaxAdRequestListener) target, (String) payload);
                return;
            }
        }
    }
}
