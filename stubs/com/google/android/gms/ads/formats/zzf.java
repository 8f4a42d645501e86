// Stand-in for the Google Mobile Ads SDK's custom-format loaded listener (obfuscated zzf).
package com.google.android.gms.ads.formats;

import com.google.android.gms.internal.ads.zzbhi;

public interface zzf {
    void zzc(zzbhi ad);
}
