// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

import java.util.concurrent.Executor;

public class g4_2 {
    public static void a(g4_2 task, Executor executor, b_2 listener) {}

    public static class b_2 {
    }
}
