// Stand-in for the AppLovin SDK's MaxAdRequestListener.
package com.applovin.mediation;

public interface MaxAdRequestListener {
    void onAdRequestStarted(String adUnitId);
}
