// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

public class i_2 {
    public static void a(i_2 handler, b_2 listener, String first, String second) {}

    public static class b_2 {
    }
}
