// Stand-in for the Pangle SDK (not served by any registry here): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;

    private PAGInterstitialAd() {
    }

    // Posts onAdLoaded, or onError for an empty placement id.
    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(40001, "empty placement id");
            } else {
                listener.onAdLoaded(new PAGInterstitialAd());
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    // Posts onAdShowed, then onAdDismissed.
    public void show(Activity activity) {
        PAGInterstitialAdInteractionListener l = listener;
        if (l == null) return;
        // onAdDismissed follows straight after onAdShowed here, whereas the Pangle SDK waits for
        // the user to close the ad.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(l::onAdShowed);
        handler.post(l::onAdDismissed);
    }
}
