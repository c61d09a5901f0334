// Stand-in for the Google IMA SDK (not served by any registry here): only the members this project calls.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.ViewGroup;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public final class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() { return INSTANCE; }

    public static AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
        return new AdDisplayContainer(container, player);
    }

    public ImaSdkSettings createImaSdkSettings() { return new ImaSdkSettings(); }

    public AdsRenderingSettings createAdsRenderingSettings() { return new AdsRenderingSettings(); }

    public AdsRequest createAdsRequest() { return new AdsRequest(); }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        // Context and settings are ignored, whereas IMA uses the settings for language and other
        // options.
        return new AdsLoader(container);
    }
}
