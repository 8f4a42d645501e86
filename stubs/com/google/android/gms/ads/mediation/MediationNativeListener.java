// Stand-in for the Google Mobile Ads SDK's MediationNativeListener: native ad events reported by an adapter.
package com.google.android.gms.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.zzbhi;

public interface MediationNativeListener {
    void onAdLoaded(AbstractAdViewAdapter adapter, UnifiedNativeAdMapper mapper);

    void onAdFailedToLoad(AbstractAdViewAdapter adapter, LoadAdError error);

    void onAdOpened(AbstractAdViewAdapter adapter);

    void onAdClosed(AbstractAdViewAdapter adapter);

    void onAdClicked(AbstractAdViewAdapter adapter);

    void onAdImpression(AbstractAdViewAdapter adapter);

    /** A custom-format ad was loaded. */
    void zzd(AbstractAdViewAdapter adapter, zzbhi ad);

    /** An asset of a custom-format ad was clicked. */
    void zze(AbstractAdViewAdapter adapter, zzbhi ad, String assetName);
}
