// Stand-in for an obfuscated Google Mobile Ads SDK helper (a_2) whose t() PushService calls before making a channel; nothing follows from it here.
package com.google.android.gms.ads.internal.util;

public final class a_2 {
    public static void t() {
    }
}
