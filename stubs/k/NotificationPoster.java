// Stand-in for the androidx compat notification manager: posts through NotificationManager.
package k;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationPoster {
    private final NotificationManager manager;

    public NotificationPoster(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    public void notify(Notification notification, int id) {
        manager.notify(id, notification);
    }
}
