// Stand-in for the AppLovin SDK's AppLovinFullscreenAdViewObserver.
package com.applovin.adview;

public class AppLovinFullscreenAdViewObserver {}
