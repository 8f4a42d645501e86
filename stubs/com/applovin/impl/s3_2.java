// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

import android.view.View;

import java.util.List;

public class s3_2 {
    // The plain thing its arguments suggest: the given runnable runs now.
    public static void d(s3_2 owner, String tag, Runnable runnable) {
        runnable.run();
    }

    public static void g(s3_2 owner, View view, List views) {}
}
