// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

public class r1_2 {
    public static void o(r1_2 task, b_2 ad, g4_2 next) {}
}
