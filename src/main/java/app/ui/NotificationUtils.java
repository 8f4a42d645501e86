/*
 * Thin static wrappers around single Android API calls. They cover lookup and creation of three
 * notification channels with fixed ids, receiver registration with an explicit export flag, an
 * in-memory dex class loader, and a one-shot vibration effect. None of them checks the Android
 * version. NotificationChannel needs API 26, and the receiver export flags are defined from API
 * 33, so callers must check the version first.
 */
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
    public static void disableBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void noOp() {
    }

    public static void registerIpReceiver(Context context, IPMiBroadcastReceiver receiver, IntentFilter filter) {
        // Exported, so other apps can send to this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Same call as registerIpReceiver, but for any receiver type. The receiver is exported to
     * other apps.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerReceiverNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Not exported, limiting broadcasts to this app and the system.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static NotificationChannel getControlsChannel(NotificationManager manager) {
        // Returns null if no channel with this id has been created yet.
        return manager.getNotificationChannel("controles");
    }

    public static NotificationChannel createControlsChannel(String name) {
        // Once a channel exists, creating it again with the same
        // id does not change its importance.
        return new NotificationChannel("controles", name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Like getControlsChannel, this returns null until the channel exists.
     */
    public static NotificationChannel getFallbackChannel(NotificationManager manager) {
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    /**
     * Default importance, lower than the high importance of the controls channel.
     */
    public static NotificationChannel createFallbackChannel(String name) {
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getUpdateChannel(NotificationManager manager) {
        return manager.getNotificationChannel("mises_a_jour");
    }

    public static NotificationChannel createUpdateChannel(String name) {
        // Like the other create methods, this only builds the object. The channel must still be
        // passed to NotificationManager.createNotificationChannel to be registered.
        return new NotificationChannel("mises_a_jour", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * The dex is read from the buffer rather than from a file. Class lookups delegate to parent
     * first, as ClassLoader does by default.
     */
    public static InMemoryDexClassLoader createInMemoryDexLoader(ByteBuffer dexBytes, ClassLoader parent) {
        return new InMemoryDexClassLoader(dexBytes, parent);
    }

    /**
     * Parameters are in the opposite order to createOneShot: amplitude first here, duration first
     * in the platform call. Amplitude must be 1 to 255 or VibrationEffect.DEFAULT_AMPLITUDE.
     */
    public static VibrationEffect createOneShotVibration(int amplitude, long durationMillis) {
        return VibrationEffect.createOneShot(durationMillis, amplitude);
    }
}
