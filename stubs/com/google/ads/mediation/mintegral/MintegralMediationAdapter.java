// Stand-in for the Mintegral mediation adapter of Google Mobile Ads: only its shared SDK initializer `b`.
package com.google.ads.mediation.mintegral;

import com.mbridge.msdk.SdkInitializer;

public class MintegralMediationAdapter {
    public static final SdkInitializer b = new SdkInitializer();
}
