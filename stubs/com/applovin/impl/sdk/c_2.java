// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl.sdk;

import java.io.File;

public class c_2 {
    public static void b(c_2 cache, File file, c_3 request, a_2 listener) {}

    public static class c_3 {
    }

    public static class a_2 {
    }
}
