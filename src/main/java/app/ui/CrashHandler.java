/*
 * Replaces the default handling of uncaught exceptions. It writes the stack trace, prefixed with a
 * translated version label, to the "crash" preferences under "trace", starts CrashActivity in a
 * fresh task and then kills the process.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvodor.controlewal.App;
import com.norvodor.controlewal.CrashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Capture le crash → écrit la trace et lance CrashActivity. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final App app;

    public CrashHandler(App app) { this.app = app; }

    @Override public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            app.getSharedPreferences("crash", Context.MODE_PRIVATE)
                    .edit().putString("trace", ControlUtils.translate("Version ") + "1.7\n" + sw).commit();
            Intent intent = new Intent(app, CrashActivity.class);
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // removes the activities left over from the crashed state.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            app.startActivity(intent);
        } catch (Throwable t) {
            Log.e("ControleWal", "crash handler", t);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
