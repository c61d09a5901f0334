// Stand-in for the Pangle SDK (not served by any registry here): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

// Values made from the placement id; the logo and media views are new plain views on each call.
public final class PAGNativeAdData {
    private final String placementId;

    PAGNativeAdData(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescription() {
        return "Description of ad " + placementId;
    }

    public String getButtonText() {
        return "Open " + placementId;
    }

    public PAGImageItem getIcon() {
        return new PAGImageItem("http://localhost/pangle/" + Uri.encode(placementId) + "/icon.png");
    }

    public View getAdLogoView() {
        return new ImageView(PAGSdk.getContext());
    }

    public View getMediaView() {
        return new FrameLayout(PAGSdk.getContext());
    }
}
