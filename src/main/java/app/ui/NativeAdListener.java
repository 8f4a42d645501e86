/*
 * Ad event listener with two roles chosen by the constructor. In mode 0, built with a
 * ConsentManager and a FrameLayout, it places the manager's bannerView in the frame on load and
 * records clicks on the manager. In mode 1, built with an adapter and a MediationNativeListener,
 * it forwards click, close, failure, impression and open events to that listener, with the adapter
 * as the first argument. The three zz methods from the implemented interfaces report native ad
 * results to the mediation listener in the same way.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.zzf;
import com.google.android.gms.ads.formats.zzg;
import com.google.android.gms.ads.formats.zzi;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.internal.ads.zzbhi;

public final class NativeAdListener extends AdListener implements zzi, zzg, zzf {
    public final int mode;
    public final Object listener;
    /**
     * owner holds the FrameLayout in mode 0 and the adapter in mode 1. listener holds the
     * ConsentManager in mode 0 and the mediation listener in mode 1.
     */
    public final Object owner;

    public NativeAdListener(ConsentManager consentManager, FrameLayout container) {
        this.mode = 0;
        this.listener = consentManager;
        this.owner = container;
    }

    public NativeAdListener(AbstractAdViewAdapter adapter, MediationNativeListener listener) {
        this.mode = 1;
        this.owner = adapter;
        this.listener = listener;
    }

    private void clearState() {
    }

    @Override
    public final void onAdClicked() {
        switch (this.mode) {
            case 0:
                ((ConsentManager) this.listener).adClicked = true;
                return;
            default:
                ((MediationNativeListener) this.listener).onAdClicked((AbstractAdViewAdapter) this.owner);
                return;
        }
    }

    @Override
    public void onAdClosed() {
        // Close, impression and open events need no handling in mode 0 and fall back to the base
        // AdListener.
        switch (this.mode) {
            case 1:
                ((MediationNativeListener) this.listener).onAdClosed((AbstractAdViewAdapter) this.owner);
                return;
            default:
                super.onAdClosed();
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.mode) {
            case 0:
                // In mode 0 a failed load calls showNativeAd only when bannerView is currently
                // attached to a parent. Otherwise the failure is ignored.
                if (((ConsentManager) this.listener).bannerView.getParent() != null) {
                    ((ConsentManager) this.listener).showNativeAd();
                }
                return;
            default:
                ((MediationNativeListener) this.listener).onAdFailedToLoad((AbstractAdViewAdapter) this.owner, loadAdError);
                return;
        }
    }

    @Override
    public void onAdImpression() {
        switch (this.mode) {
            case 1:
                ((MediationNativeListener) this.listener).onAdImpression((AbstractAdViewAdapter) this.owner);
                return;
            default:
                super.onAdImpression();
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        // Mode 1 does nothing here. The mediation listener's onAdLoaded is called only from zza,
        // which has the ad content to map.
        switch (this.mode) {
            case 0:
                FrameLayout container = (FrameLayout) this.owner;
                ConsentManager consentManager = (ConsentManager) this.listener;
                // addView throws if the view already has a parent, so the banner is attached only
                // once. Any previous content of the frame is removed first.
                if (consentManager.bannerView.getParent() == null) {
                    container.removeAllViews();
                    container.addView(consentManager.bannerView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
        switch (this.mode) {
            case 1:
                ((MediationNativeListener) this.listener).onAdOpened((AbstractAdViewAdapter) this.owner);
                return;
            default:
                super.onAdOpened();
                return;
        }
    }

    @Override
    public final void zza(UnifiedNativeAd unifiedNativeAd) {
        // zza copies each field of the unified native ad onto a new mapper and then sets both
        // override flags. Only after that does it hand the filled mapper to the mediation
        // listener's onAdLoaded.
        UnifiedNativeAdMapper mapper = new com.google.ads.mediation.a_2();
        mapper.setHeadline(unifiedNativeAd.zzh());
        mapper.setImages(unifiedNativeAd.zzk());
        mapper.setBody(unifiedNativeAd.zzf());
        mapper.setIcon(unifiedNativeAd.zzb());
        mapper.setCallToAction(unifiedNativeAd.zzg());
        mapper.setAdvertiser(unifiedNativeAd.zze());
        mapper.setStarRating(unifiedNativeAd.zzc());
        mapper.setStore(unifiedNativeAd.zzj());
        mapper.setPrice(unifiedNativeAd.zzi());
        mapper.zzd(unifiedNativeAd.zzd());
        mapper.setOverrideImpressionRecording(true);
        mapper.setOverrideClickHandling(true);
        mapper.zze(unifiedNativeAd.zza());
        ((MediationNativeListener) this.listener).onAdLoaded((AbstractAdViewAdapter) this.owner, mapper);
    }

    @Override
    public final void zzb(zzbhi zzbhiVar, String str) {
        ((MediationNativeListener) this.listener).zze((AbstractAdViewAdapter) this.owner, zzbhiVar, str);
    }

    @Override
    public final void zzc(zzbhi zzbhiVar) {
        ((MediationNativeListener) this.listener).zzd((AbstractAdViewAdapter) this.owner, zzbhiVar);
    }
}
