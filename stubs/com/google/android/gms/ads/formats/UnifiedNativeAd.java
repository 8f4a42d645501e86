// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: the native ad's assets, read by their obfuscated getters.
package com.google.android.gms.ads.formats;

import java.util.List;

public interface UnifiedNativeAd {
    /** Extras. */
    Object zza();

    /** Icon. */
    Object zzb();

    /** Star rating. */
    Double zzc();

    /** Media content. */
    Object zzd();

    /** Advertiser. */
    String zze();

    /** Body. */
    String zzf();

    /** Call to action. */
    String zzg();

    /** Headline. */
    String zzh();

    /** Price. */
    String zzi();

    /** Store. */
    String zzj();

    /** Images. */
    List<?> zzk();
}
