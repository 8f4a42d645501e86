// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

public class q2_2 {
    public static Object u(v4 source) {
        return null;
    }

    public static Object y(v4 source) {
        return null;
    }

    public static Object x(v4 source) {
        return null;
    }

    public static Object v(v4 source) {
        return null;
    }

    public static Object w(v4 source) {
        return null;
    }
}
