/*
 * Does one network job off the main thread, chosen by kind. Kind 1 posts value as a body through
 * ControlUtils.request; any other kind treats value as an image URL, decodes the image and stores
 * the bitmap in ImageLoader's cache under that URL. Every exception is swallowed, so run never
 * throws.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Kind 0 fetches an offer image into the cache ahead of use; kind 1 posts offer views and clicks to the stats worker. */
public final class RemoteTask implements Runnable {
    public final String value;
    public final int kind;

    public RemoteTask(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 1) {
                ControlUtils.request("POST", "https://stats-worker.example/adstats", value);
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(value).openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(8000);
            try (InputStream in = connection.getInputStream()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 takes two bytes per pixel, half of the ARGB_8888 default, and gives up
                // transparency.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                // A stream that does not decode gives null, and nothing is cached.
                if (bitmap != null) ImageLoader.bitmapCache.put(value, bitmap);
            } finally {
                connection.disconnect();
            }
        } catch (Exception ignored) {
        }
    }
}
