// Stand-in for the Pangle SDK (not served by any registry here): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.banner;

public final class PAGBannerRequest {
    final PAGBannerSize size;

    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }
}
