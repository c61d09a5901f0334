// Stand-in for the Pangle SDK (not served by any registry here): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PAGAppOpenAd {
    private PAGAppOpenAdInteractionListener listener;

    private PAGAppOpenAd() {
    }

    // Posts onAdLoaded, or onError for an empty placement id.
    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(40001, "empty placement id");
            } else {
                listener.onAdLoaded(new PAGAppOpenAd());
            }
        });
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    // Posts onAdShowed, then onAdDismissed.
    public void show(Activity activity) {
        PAGAppOpenAdInteractionListener l = listener;
        if (l == null) return;
        // onAdDismissed follows straight after onAdShowed here, whereas the Pangle SDK waits for
        // the user to close the ad.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(l::onAdShowed);
        handler.post(l::onAdDismissed);
    }
}
