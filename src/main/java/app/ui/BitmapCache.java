/*
 * An LRU bitmap cache keyed by String. The maxSize passed in is a byte budget, because sizeOf
 * counts each entry by its bitmap's byte count.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override // android.util.LruCache
    public final int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
