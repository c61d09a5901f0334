/*
 * Gives each BannerAdRequest.AdTag ordinal a switch case number: Medium maps to 1, Big to 2, and
 * every other tag keeps 0, which matches no case.
 */
package ads.direct;

import io.weldero.mobile.ads.base.BannerAdRequest;

// Switch map for BannerAdRequest.AdTag.
public abstract class BannerSizeMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[BannerAdRequest.AdTag.values().length];
    try {
      // Each entry has its own try, so a tag absent at runtime leaves only its slot at 0.
      mapping[BannerAdRequest.AdTag.Medium.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[BannerAdRequest.AdTag.Big.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $EnumSwitchMapping$0 = mapping;
  }
}
