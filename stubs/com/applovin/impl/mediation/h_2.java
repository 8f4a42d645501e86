// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl.mediation;

import android.app.Activity;

import com.applovin.impl.g4_2;
import com.applovin.impl.r4_2;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;

public class h_2 {
    public static void p(h_2 adapter, MaxSignalProvider provider, MaxAdapterSignalCollectionParameters parameters, Activity activity,
            r4_2 source, g4_2 task) {}
}
