// Stand-in for an obfuscated androidx helper (e0_2) over NotificationManager's notification delegate.
package androidx.lifecycle;

import android.app.NotificationManager;

public final class e0_2 {
    /** Makes Google Play services the notification delegate. */
    public static void m(NotificationManager nm) {
        nm.setNotificationDelegate("com.google.android.gms");
    }

    /** Clears the notification delegate. */
    public static void B(NotificationManager nm) {
        nm.setNotificationDelegate(null);
    }
}
