// Stand-in for the Google Mobile Ads SDK's AdSize: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** An anchored banner as wide as asked, its height a sixth-ish of the width, kept within 50..90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, Math.max(50, Math.min(90, Math.round(widthDp / 6.4f))));
    }
}
