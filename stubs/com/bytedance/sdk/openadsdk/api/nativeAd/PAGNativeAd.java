// Stand-in for the Pangle SDK (not served by any registry here): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.Arrays;
import java.util.List;

public final class PAGNativeAd {
    private final PAGNativeAdData nativeAdData;

    private PAGNativeAd(PAGNativeAdData nativeAdData) {
        this.nativeAdData = nativeAdData;
    }

    // Posts onAdLoaded; an empty placement id, or no context from PAGSdk.init to make the views
    // with, posts onError.
    public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(40001, "empty placement id");
            } else if (PAGSdk.getContext() == null) {
                listener.onError(40002, "sdk not initialized");
            } else {
                listener.onAdLoaded(new PAGNativeAd(new PAGNativeAdData(placementId)));
            }
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return nativeAdData;
    }

    // Clicks on the click and creative views report onAdClicked; onAdShowed is posted.
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        if (listener == null) return;
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            if (views == null) continue;
            for (View v : views) {
                if (v != null) v.setOnClickListener(x -> listener.onAdClicked());
            }
        }
        // Posted at once, even if the container never reaches the screen; the Pangle SDK reports
        // onAdShowed on a real impression.
        new Handler(Looper.getMainLooper()).post(listener::onAdShowed);
    }
}
