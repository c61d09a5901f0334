/*
 * Gives each BannerAdRequest.AdTag ordinal a switch case number: Medium 1, Big 2; every other tag
 * keeps 0, and a tag missing at runtime is caught.
 */
package app.ads.render;

import io.weldero.mobile.ads.base.BannerAdRequest;

// Switch map for BannerAdRequest.AdTag.
public abstract class BannerTagTypeMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[BannerAdRequest.AdTag.values().length];
    try {
      mapping[BannerAdRequest.AdTag.Medium.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[BannerAdRequest.AdTag.Big.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $EnumSwitchMapping$0 = mapping;
  }
}
