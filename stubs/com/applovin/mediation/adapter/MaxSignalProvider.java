// Stand-in for the AppLovin SDK's MaxSignalProvider.
package com.applovin.mediation.adapter;

public interface MaxSignalProvider {}
