// Stand-in for a Vungle SDK ad loader's helper: the forwards of Action 15 and DispatchTask 25.
package com.vungle.ads.internal.load;

import java.io.File;

public class c_2$b {
    public static void a(File file, c_2$b target, com.vungle.ads.internal.downloader.i_2 request, c_2 loader) {
    }

    public static void b(c_2 loader, com.vungle.ads.internal.downloader.i_2 request, com.vungle.ads.internal.downloader.a_2 error) {
    }
}
