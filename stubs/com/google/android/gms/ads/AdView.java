// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A plain FrameLayout banner. */
public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private AdSize adSize;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /**
     * Posts onAdLoaded and then one paid event (value made from the unit id), or
     * onAdFailedToLoad for an empty unit id.
     */
    public void loadAd(AdRequest adRequest) {
        mainHandler.post(() -> {
            if (destroyed) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                return;
            }
            if (adListener != null) adListener.onAdLoaded();
            if (onPaidEventListener != null) {
                // Not real earnings as in the SDK: the absolute value of hashCode modulo 1000,
                // plus 1, times 1000, so always 1,000 to 1,000,000 micros.
                onPaidEventListener.onPaidEvent(new AdValue("USD", (Math.abs(adUnitId.hashCode() % 1000) + 1) * 1000L));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
