// Stand-in for the AppLovin SDK's MaxAdapterSignalCollectionParameters.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterSignalCollectionParameters {}
