// Stand-in for a Vungle SDK utility: the forwards of ActionRunnable 19 and 20.
package com.vungle.ads.internal.util;

public class i_2 {
    public static void a(String key, functions.ErrorLogger logger) {
    }

    public static void b(String key, functions.TaskResult result) {
    }
}
