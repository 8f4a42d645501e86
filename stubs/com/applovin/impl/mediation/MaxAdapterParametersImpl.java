// Stand-in for the AppLovin SDK's MaxAdapterParametersImpl.
package com.applovin.impl.mediation;

public class MaxAdapterParametersImpl {}
