// Stand-in for the Meta Audience Network SDK (not served by any registry here): only the members this project calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A native ad whose values are made from the placement id. */
public class NativeAd extends NativeAdBase {
    private final String placementId;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /**
     * Posts onMediaDownloaded then onAdLoaded (all media cached as part of the load), or onError
     * for an empty placement id.
     */
    public void loadAd(NativeLoadAdConfig config) {
        final NativeAdListener listener = config == null ? null : config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(1001, "No fill"));
                return;
            }
            listener.onMediaDownloaded(this);
            listener.onAdLoaded(this);
        });
    }

    public String getAdvertiserName() {
        return placementId + " advertiser";
    }

    public String getAdBodyText() {
        return placementId + " body";
    }

    public String getAdSocialContext() {
        return placementId + " social context";
    }

    public String getAdCallToAction() {
        return "Open " + placementId;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public boolean hasCallToAction() {
        // Always true here; the SDK reports whether the loaded ad carries a call to action.
        return true;
    }

    /** Draws the icon (a colour made from the placement id) into the icon view. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        // Only colours the icon view; the SDK also renders the media view and makes the clickable
        // views open the ad.
        if (adIconView != null) adIconView.setBackground(new ColorDrawable(0xFF000000 | placementId.hashCode()));
    }

    public void unregisterView() {
    }

    public void destroy() {
        destroyed = true;
    }
}
