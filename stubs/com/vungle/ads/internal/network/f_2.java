// Stand-in for a Vungle SDK network object, passed to d_2$a.b.
package com.vungle.ads.internal.network;

public class f_2 {
}
