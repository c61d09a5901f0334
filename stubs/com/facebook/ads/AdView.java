// Stand-in for the Meta Audience Network SDK (not served by any registry here): only the members this project calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A plain view of the banner's height; a load posts onAdLoaded, or onError for an empty placement id. */
public class AdView extends FrameLayout implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (size.heightDp * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFF3B5998);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        AdListener listener = config == null ? null : config.listener;
        mainHandler.post(() -> {
            if (destroyed || listener == null) return;
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(1001, "No fill"));
                return;
            }
            // Only load results are reported: onAdClicked and onLoggingImpression never fire here,
            // unlike the Audience Network SDK, which calls them on a click and an impression.
            listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        private final AdListener listener;

        private AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
