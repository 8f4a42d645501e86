// Stand-in for the AppLovin SDK's MaxAdFormat.
package com.applovin.mediation;

public class MaxAdFormat {}
