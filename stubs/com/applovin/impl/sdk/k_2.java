// Stand-in for the AppLovin SDK's internal SDK instance (obfuscated name).
package com.applovin.impl.sdk;

public class k_2 {}
