// Stand-in for the Google Mobile Ads SDK's native-ad loaded listener (obfuscated zzi).
package com.google.android.gms.ads.formats;

public interface zzi {
    void zza(UnifiedNativeAd ad);
}
