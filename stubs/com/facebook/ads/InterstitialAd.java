// Stand-in for the Meta Audience Network SDK (not served by any registry here): only the members this project calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /** Posts onAdLoaded, or onError for an empty placement id. */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config == null ? null : config.listener;
        mainHandler.post(() -> {
            if (destroyed || listener == null) return;
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(1001, "No fill"));
                return;
            }
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    /** Returns false when no ad is loaded. Otherwise posts displayed, the impression and dismissed; a loaded ad shows once. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        // All three callbacks run in one posted task here, and onAdClicked never fires; the
        // Audience Network SDK calls onInterstitialDismissed only when the user closes the ad.
        mainHandler.post(() -> {
            if (destroyed || listener == null) return;
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
