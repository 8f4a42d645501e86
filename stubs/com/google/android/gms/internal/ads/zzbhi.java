// Stand-in for the Google Mobile Ads SDK's internal custom-format native ad (obfuscated zzbhi), only passed along.
package com.google.android.gms.internal.ads;

public interface zzbhi {
}
