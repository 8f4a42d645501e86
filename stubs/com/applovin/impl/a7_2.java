// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

public class a7_2 {
    public static void c() {}
}
