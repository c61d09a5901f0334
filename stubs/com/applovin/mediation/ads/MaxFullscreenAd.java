// Stand-in for the AppLovin MAX SDK (not served by any registry here): only the members this project calls.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

/** What the interstitial, app open and rewarded stand-ins share: load, show, destroy. */
abstract class MaxFullscreenAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    MaxAdListener listener;
    private MaxAdReviewListener reviewListener;
    private MaxAd loadedAd;
    private boolean destroyed;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    /** Posts onAdLoaded (then the review listener), or onAdLoadFailed for an empty unit id. */
    public void loadAd() {
        mainHandler.post(() -> {
            if (destroyed || listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            loadedAd = new MaxAd(adUnitId);
            listener.onAdLoaded(loadedAd);
            if (reviewListener != null) reviewListener.onCreativeIdGenerated("creative-" + adUnitId, loadedAd);
        });
    }

    /** Posts onAdDisplayed, the reward (rewarded only), then onAdHidden; a loaded ad shows once. */
    public void showAd() {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        mainHandler.post(() -> {
            if (destroyed || listener == null) return;
            if (ad == null) {
                listener.onAdDisplayFailed(new MaxAd(adUnitId), new MaxError(-23, "No ad ready to show"));
                return;
            }
            // Displayed, reward and hidden all run in this one post with no screen shown, while
            // MAX opens its own full-screen activity and calls onAdHidden only once the user
            // closes it.
            listener.onAdDisplayed(ad);
            onDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    void onDisplayed(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
    }
}
