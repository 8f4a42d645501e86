// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

public class d5_2 {
    public static void e(d5_2 task, r4_2 source, q4.a_2 listener) {}
}
