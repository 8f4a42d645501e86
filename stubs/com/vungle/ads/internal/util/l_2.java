// Stand-in for a Vungle SDK object, passed to com.vungle.ads.p_2.c.
package com.vungle.ads.internal.util;

public class l_2 {
}
