// Stand-in for a Vungle SDK presenter: the dialog forwards of DialogClickListener and DialogDismissListener.
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

public class f_2 {
    public static void a(f_2 presenter, DialogInterface dialog, int which) {
    }

    public static void b(f_2 presenter, DialogInterface dialog) {
    }
}
