// Stand-in for the AppLovin SDK's internal postback request (obfuscated name).
package com.applovin.impl.sdk.network;

public class e_2 {}
