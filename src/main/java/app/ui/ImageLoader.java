/*
 * Loads images into views by URL. It shares one 8 MiB bitmap cache, a two-thread pool and a
 * Handler on the main looper. loadImage tags the view with the URL. On a cache hit it shows the
 * bitmap at once; on a miss it clears the view and queues a DispatchTask on the pool.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import dispatch.DispatchTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ImageLoader {
    public static final BitmapCache bitmapCache;
    public static final ExecutorService executor;
    public static final Handler mainHandler;

    static {
        // 8388608 bytes is 8 MiB, since BitmapCache measures entries in bytes.
        bitmapCache = new BitmapCache(8388608);
        executor = Executors.newFixedThreadPool(2);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void loadImage(String url, ImageView imageView, androidx.lifecycle.z onDone) {
        // The tag records the latest URL asked for this view, even when the cache answers
        // immediately.
        imageView.setTag(url);
        Bitmap bitmap = bitmapCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Clearing the view stops it from showing an older image while the new one loads.
        imageView.setImageDrawable(null);
        DispatchTask task = new DispatchTask(url, imageView, onDone, 3);
        executor.execute(task);
    }
}
