package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int i) {
        super(i);
    }

    @Override // android.util.LruCache
    public final int sizeOf(String str, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
