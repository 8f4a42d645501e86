package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.VibrationEffect;

import com.bytedance.sdk.openadsdk.oem.IPMiBroadcastReceiver;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public abstract class NotificationUtils {
    public static void disableBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    public static void enableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static void noOp() {
    }

    public static void registerIpReceiver(Context context, IPMiBroadcastReceiver iPMiBroadcastReceiver, IntentFilter intentFilter) {
        // Flag 2 is Context.RECEIVER_EXPORTED, so other apps can send to this receiver.
        context.registerReceiver(iPMiBroadcastReceiver, intentFilter, 2);
    }

    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        context.registerReceiver(broadcastReceiver, intentFilter, 2);
    }

    public static void registerReceiverNotExported(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED, limiting broadcasts to this app and the system.
        context.registerReceiver(broadcastReceiver, intentFilter, 4);
    }

    /**
     * The id must match the one used when creating the channel, or this returns null.
     */
    public static NotificationChannel getControlsChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("controles");
    }

    public static NotificationChannel createControlsChannel(String str) {
        // Importance 4 is IMPORTANCE_HIGH. Once a channel exists, creating it again with the same
        // id does not change its importance.
        return new NotificationChannel("controles", str, 4);
    }

    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackChannel(String str) {
        // Importance 3 is IMPORTANCE_DEFAULT.
        return new NotificationChannel("fcm_fallback_notification_channel", str, 3);
    }

    public static NotificationChannel getUpdateChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("mises_a_jour");
    }

    public static NotificationChannel createUpdateChannel(String str) {
        return new NotificationChannel("mises_a_jour", str, 3);
    }

    public static InMemoryDexClassLoader createInMemoryDexLoader(ByteBuffer byteBuffer, ClassLoader classLoader) {
        // Loads classes from the dex bytes in the buffer, delegating to the given parent loader
        // first.
        return new InMemoryDexClassLoader(byteBuffer, classLoader);
    }

    public static VibrationEffect createOneShotVibration(int i, long j) {
        // Parameters arrive as (amplitude, duration) but createOneShot takes (milliseconds,
        // amplitude), so they are swapped here. Amplitude is 1 to 255 or
        // VibrationEffect.DEFAULT_AMPLITUDE.
        return VibrationEffect.createOneShot(j, i);
    }
}
