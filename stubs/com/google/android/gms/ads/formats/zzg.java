// Stand-in for the Google Mobile Ads SDK's custom-format click listener (obfuscated zzg).
package com.google.android.gms.ads.formats;

import com.google.android.gms.internal.ads.zzbhi;

public interface zzg {
    void zzb(zzbhi ad, String assetName);
}
