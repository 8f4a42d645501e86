/*
 * Sets up the app when it starts. It initializes ControlUtils, then starts a background task if
 * ten minutes have passed since the last one. It picks the next product if none is set, queues a
 * fetch of that product's image, and finally installs a crash handler.
 */
package com.norvodor.controlewal;

import android.app.Application;

import app.tasks.BackgroundTask;

import app.ui.ControlUtils;
import app.ui.CrashHandler;
import app.ui.ImageLoader;
import app.ui.Settings;
import app.ui.RemoteTask;

public class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        ControlUtils.init(this);
        // 600000 ms is ten minutes. lastSent is stamped before the thread starts.
        if (System.currentTimeMillis() - Settings.lastSent >= 600000) {
            Settings.lastSent = System.currentTimeMillis();
            new Thread(new BackgroundTask(1)).start();
        }
        if (Settings.next == null) {
            Settings.next = Settings.chooseProduct();
        }
        if (Settings.next.hasImage()) {
            String imageUrl = Settings.next.imageUrl;
            // Empty image URLs and URLs already in the cache are not fetched again.
            if (!imageUrl.isEmpty() && ImageLoader.bitmapCache.get(imageUrl) == null) {
                ImageLoader.executor.execute(new RemoteTask(imageUrl, 0));
            }
        }
        // This handler is installed last, so an exception thrown earlier in this method does not
        // reach it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
