// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl.privacy.cmp;

import com.applovin.impl.g0_2;
import com.google.android.ump.FormError;

public class a_2 {
    public static void g(g0_2 flow, a_3 listener, a_2 manager, FormError error) {}

    public static class a_3 {
    }
}
