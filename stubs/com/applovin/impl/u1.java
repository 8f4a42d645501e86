// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

import android.app.Activity;
import android.view.View;

import com.applovin.impl.sdk.k_2;

public class u1 {
    public static void X(u1 holder, Activity activity, k_2 sdk, View view) {}
}
