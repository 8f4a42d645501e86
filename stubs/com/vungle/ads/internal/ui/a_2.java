// Stand-in for a Vungle SDK window insets listener: the insets pass through unchanged.
package com.vungle.ads.internal.ui;

import android.view.View;

public class a_2 {
    public static s.l0_2 a(View view, s.l0_2 insets) {
        return insets;
    }
}
