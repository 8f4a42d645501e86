// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdMapper: holds the native ad's assets for mediation.
package com.google.android.gms.ads.mediation;

import java.util.List;

public abstract class UnifiedNativeAdMapper {
    /**
     * These are public fields here; the real mapper keeps its assets private and exposes getters
     * such as getHeadline.
     */
    public String headline, body, callToAction, advertiser, store, price;
    public List<?> images;
    public Object icon, mediaContent, extras;
    public Double starRating;
    public boolean overrideImpressionRecording, overrideClickHandling;

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOverrideImpressionRecording(boolean value) {
        this.overrideImpressionRecording = value;
    }

    public void setOverrideClickHandling(boolean value) {
        this.overrideClickHandling = value;
    }

    /** Sets the media content. */
    public void zzd(Object mediaContent) {
        this.mediaContent = mediaContent;
    }

    /** Sets the extras. */
    public void zze(Object extras) {
        this.extras = extras;
    }
}
