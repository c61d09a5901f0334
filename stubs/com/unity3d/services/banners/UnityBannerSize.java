// Stand-in for the Unity Ads SDK (not served by any registry here): only the members this project calls.
package com.unity3d.services.banners;

public final class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
