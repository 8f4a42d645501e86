// Stand-in for the AppLovin SDK's MediationServiceImpl: its forward takes the app's arguments; with no ad served here, nothing follows.
package com.applovin.impl.mediation;

import android.app.Activity;

import com.applovin.impl.g4_2;
import com.applovin.impl.r4_2;

public class MediationServiceImpl {
    public static void e(MediationServiceImpl service, g4_2 task, h_2 adapter, MaxAdapterParametersImpl parameters, r4_2 source,
            Activity activity) {}
}
