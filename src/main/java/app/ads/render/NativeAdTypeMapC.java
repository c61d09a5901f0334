/*
 * Switch case numbers by NativeAdRequest.Type ordinal: Medium 1, Big 2, all other types 0; a
 * constant missing at runtime leaves its slot at 0.
 */
package app.ads.render;

import io.weldero.mobile.ads.base.NativeAdRequest;

// Switch map for NativeAdRequest.Type.
public abstract class NativeAdTypeMapC {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[NativeAdRequest.Type.values().length];
    try {
      mapping[NativeAdRequest.Type.Medium.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[NativeAdRequest.Type.Big.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $EnumSwitchMapping$0 = mapping;
  }
}
