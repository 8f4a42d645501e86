// Stand-in for a Vungle SDK loader helper: the forwards of Action 16 and 17.
package com.vungle.ads.internal.load;

import java.io.File;

public class f_2$a {
    public static void a(com.vungle.ads.internal.downloader.a_2 error, com.vungle.ads.internal.downloader.i_2 request, e5.b_2 value, File file) {
    }

    public static void b(File file, File dir, e5.b_2 value, File target) {
    }
}
