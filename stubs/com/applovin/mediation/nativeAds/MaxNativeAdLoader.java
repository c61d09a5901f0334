// Stand-in for the AppLovin MAX SDK (not served by any registry here): only the members this project calls.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdReviewListener reviewListener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Posts onNativeAdLoaded(null view, ad) (then the review listener), or onNativeAdLoadFailed
     * for an empty unit id. The ad is drawn later through render.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            if (destroyed || listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId);
            listener.onNativeAdLoaded(null, ad);
            if (reviewListener != null) reviewListener.onCreativeIdGenerated("creative-" + adUnitId, ad);
        });
    }

    /** Fills the view's bound title, body, advertiser, call to action and icon from the ad. */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (view == null || ad == null) return false;
        view.bind(ad.getAdUnitId());
        return true;
    }

    /**
     * Does nothing here; MAX frees the given native ad and its resources.
     */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
    }
}
