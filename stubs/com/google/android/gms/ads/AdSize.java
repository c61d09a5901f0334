// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;

/** Sizes in dp. */
public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height is fixed at 50 here; the SDK derives it from the device and orientation.
        return new AdSize(width, 50);
    }
}
