// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.v4;

public class b_2 {
    public static Object H(v4 source) {
        return null;
    }

    public static Object I(v4 source) {
        return null;
    }

    public static Object u(v4 source) {
        return null;
    }

    public static Object y(v4 source) {
        return null;
    }

    public static Object G(v4 source) {
        return null;
    }

    public static Object D(v4 source) {
        return null;
    }

    public static Object J(v4 source) {
        return null;
    }
}
