// Stand-in for the AppLovin SDK's MaxNativeAd.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {}
