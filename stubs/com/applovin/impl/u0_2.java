// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

import android.app.Activity;

public class u0_2 {
    public static void b(u0_2 manager, q0_2 item, Activity activity) {}
}
