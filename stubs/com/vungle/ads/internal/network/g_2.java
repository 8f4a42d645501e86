// Stand-in for a Vungle SDK network object, passed to h_2.a.
package com.vungle.ads.internal.network;

public class g_2 {
}
