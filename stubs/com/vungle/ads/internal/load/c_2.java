// Stand-in for a Vungle SDK ad loader, passed to the c_2$b forwards.
package com.vungle.ads.internal.load;

public class c_2 {
}
