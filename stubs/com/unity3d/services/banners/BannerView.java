// Stand-in for the Unity Ads SDK (not served by any registry here): only the members this project calls.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

// A plain FrameLayout of the banner's size; onBannerShown fires when it is attached to a window.
public class BannerView extends FrameLayout {
    private final String placementId;
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerShown(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.getWidth() * density));
        setMinimumHeight((int) (size.getHeight() * density));
        setOnClickListener(v -> {
            if (listener != null) listener.onBannerClick(this);
        });
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    // Posts onBannerLoaded, or onBannerFailedToLoad for an empty placement id.
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (placementId == null || placementId.isEmpty()) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("empty placement id"));
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
        // Only drops the listener. Unlike the SDK, it releases no ad resources.
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onBannerShown(this);
    }
}
