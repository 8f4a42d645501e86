// Stand-in for the Vungle SDK's error message type; b_2, its nested type, is passed to com.vungle.ads.p_2.c.
package com.vungle.ads.internal.protos;

public class Sdk$SDKError {
    public static class b_2 {
    }
}
