// Stand-in for a Vungle SDK ad loader, passed to the d_2$a forwards.
package com.vungle.ads.internal.load;

public class d_2 {
}
