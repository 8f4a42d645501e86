// Stand-in for the AppLovin SDK's MaxRewardedAdListener.
package com.applovin.mediation;

public interface MaxRewardedAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
