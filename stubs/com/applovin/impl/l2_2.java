// Stand-in for an internal AppLovin SDK class (obfuscated name): each forward hands its event to the listener it was given.
package com.applovin.impl;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinAd;

public class l2_2 {
    // The flag is not read: the stand-in has no thread of its own and calls the listener on the caller's thread.

    public static void r(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView view, AppLovinAdViewDisplayErrorCode code) {
        if (listener != null) {
            listener.adFailedToDisplay(ad, view, code);
        }
    }

    public static void B(MaxAdReviewListener listener, String creativeId, MaxAd ad) {
        if (listener != null) {
            listener.onCreativeIdGenerated(creativeId, ad);
        }
    }

    public static void i(boolean flag, MaxAdListener listener, String adUnitId, MaxError error) {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, error);
        }
    }

    public static void J(boolean flag, MaxNativeAdListener listener, MaxNativeAdView view, MaxAd ad) {
        if (listener != null) {
            listener.onNativeAdLoaded(view, ad);
        }
    }

    public static void y(boolean flag, MaxRewardedAdListener listener, MaxAd ad, MaxReward reward) {
        if (listener != null) {
            listener.onUserRewarded(ad, reward);
        }
    }

    public static void m(boolean flag, MaxNativeAdListener listener, String adUnitId, MaxError error) {
        if (listener != null) {
            listener.onNativeAdLoadFailed(adUnitId, error);
        }
    }

    public static void v(boolean flag, MaxAdExpirationListener listener, MaxAd expiredAd, MaxAd newAd) {
        if (listener != null) {
            listener.onExpiredAdReloaded(expiredAd, newAd);
        }
    }

    public static void l(boolean flag, MaxAdListener listener, MaxAd ad, MaxError error) {
        if (listener != null) {
            listener.onAdDisplayFailed(ad, error);
        }
    }

    public static void A(boolean flag, MaxAdRevenueListener listener, MaxAd ad) {
        if (listener != null) {
            listener.onAdRevenuePaid(ad);
        }
    }

    public static void H(boolean flag, MaxAdRequestListener listener, String adUnitId) {
        if (listener != null) {
            listener.onAdRequestStarted(adUnitId);
        }
    }
}
