/*
 * Gives each BannerAdRequest.AdTag ordinal a switch case number: Small maps to 1, Medium to 2, and
 * any other tag, such as Big, keeps 0.
 */
package ads.direct;

import io.weldero.mobile.ads.base.BannerAdRequest;

// Switch map for BannerAdRequest.AdTag.
public abstract class BannerTagMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[BannerAdRequest.AdTag.values().length];
        try {
            // The per-entry try lets the class load even if a tag is missing at runtime.
            mapping[BannerAdRequest.AdTag.Small.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerAdRequest.AdTag.Medium.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
