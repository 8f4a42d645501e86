// Stand-in for a Vungle SDK internal class: the forward of Action 14.
package com.vungle.ads.internal;

import android.content.Context;

public class o_2 {
    public static void a(Context context, String id, o_2 target, n5.e_2 value) {
    }
}
