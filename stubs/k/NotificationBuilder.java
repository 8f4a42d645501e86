// Stand-in for the androidx compat notification builder: fields set by the caller (and those it sets
// on notification directly) go into a real android.app.Notification built on the channel.
package k;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public int color;
    public CharSequence contentTitle, contentText;
    public int priority;
    public String category;
    public int visibility;
    public long timeoutAfter;
    public PendingIntent contentIntent;
    public p_2 style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** At most 5120 characters. */
    public static CharSequence limit(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setAutoCancel(boolean autoCancel) {
        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
    }

    public void setStyle(p_2 style) {
        this.style = style;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification.Builder b = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setColor(color)
                .setPriority(priority)
                .setCategory(category)
                .setVisibility(visibility)
                .setTimeoutAfter(timeoutAfter)
                .setContentIntent(contentIntent);
        if (style != null) b.setStyle(new Notification.BigTextStyle().bigText(style.b));
        Notification n = b.build();
        n.defaults = notification.defaults;
        n.sound = notification.sound;
        n.audioStreamType = notification.audioStreamType;
        n.audioAttributes = notification.audioAttributes;
        n.flags |= notification.flags;
        return n;
    }
}
