// Stand-in for the AppLovin SDK's ImageViewUtils: each forward shows the given image in the given view.
package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.applovin.impl.sdk.k_2;

public class ImageViewUtils {
    public static void e(String url, k_2 sdk, ImageView imageView, Uri uri) {
        imageView.setImageURI(uri);
    }

    public static void b(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public static void g(k_2 sdk, Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
