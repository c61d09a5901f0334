// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members this project calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/** A loaded native ad; its values are made from the unit id. It has no price and no store. */
public class NativeAd {
    private final String adUnitId;
    private boolean paidEventReported;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return adUnitId + " headline";
    }

    public String getBody() {
        return adUnitId + " body";
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public String getAdvertiser() {
        return adUnitId + " advertiser";
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(0xFF000000 | adUnitId.hashCode()));
    }

    /** The ad's one paid event (value made from the unit id) is posted once a listener is set. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        // Only the first listener gets a paid event, posted at once. The SDK calls the set
        // listener when the ad earns money.
        if (listener == null || paidEventReported) return;
        paidEventReported = true;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onPaidEvent(new AdValue("USD", (Math.abs(adUnitId.hashCode() % 1000) + 1) * 1000L)));
    }

    /**
     * Does nothing, unlike the SDK, which releases the ad.
     */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
