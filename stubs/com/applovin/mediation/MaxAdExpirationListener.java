// Stand-in for the AppLovin SDK's MaxAdExpirationListener.
package com.applovin.mediation;

public interface MaxAdExpirationListener {
    void onExpiredAdReloaded(MaxAd expiredAd, MaxAd newAd);
}
