// Stand-in for the Pangle SDK (not served by any registry here): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public final class PAGBannerAd {
    private final PAGBannerSize size;
    private PAGBannerAdInteractionListener listener;
    private FrameLayout bannerView;

    private PAGBannerAd(PAGBannerSize size) {
        this.size = size;
    }

    // Posts onAdLoaded; an empty placement id, or no context from PAGSdk.init to make the view
    // with, posts onError.
    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(40001, "empty placement id");
            } else if (PAGSdk.getContext() == null) {
                listener.onError(40002, "sdk not initialized");
            } else {
                listener.onAdLoaded(new PAGBannerAd(request.size));
            }
        });
    }

    // A plain FrameLayout of the banner's size; onAdShowed fires when it is attached to a window.
    public View getBannerView() {
        if (bannerView == null) {
            Context context = PAGSdk.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            bannerView = new FrameLayout(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (listener != null) listener.onAdShowed();
                }
            };
            bannerView.setMinimumWidth((int) (size.width * density));
            bannerView.setMinimumHeight((int) (size.height * density));
            bannerView.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        return bannerView;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
