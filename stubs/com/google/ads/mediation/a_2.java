// Stand-in for the Google Mobile Ads SDK's obfuscated native ad mapper (a_2) that the adapter fills.
package com.google.ads.mediation;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

public final class a_2 extends UnifiedNativeAdMapper {
}
