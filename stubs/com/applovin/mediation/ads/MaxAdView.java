// Stand-in for the AppLovin MAX SDK (not served by any registry here): only the members this project calls.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * A plain FrameLayout. It reports load results only: onAdDisplayed and onAdHidden are never
 * called for a view ad here.
 */
public class MaxAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdReviewListener reviewListener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, null, context);
    }

    /**
     * The format is ignored here, so an MREC view behaves exactly like a banner one; MAX uses it
     * to load ads of that format.
     */
    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** Posts onAdLoaded (then the review listener), or onAdLoadFailed for an empty unit id. */
    public void loadAd() {
        mainHandler.post(() -> {
            if (destroyed || listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId);
            listener.onAdLoaded(ad);
            if (reviewListener != null) reviewListener.onCreativeIdGenerated("creative-" + adUnitId, ad);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
