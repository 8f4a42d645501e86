// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

public class c0_2 {
    // The plain thing its arguments suggest: the given runnable runs now.
    public static void a(c0_2 owner, boolean flag, Runnable runnable) {
        runnable.run();
    }
}
