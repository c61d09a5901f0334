/*
 * Gives each NativeAdRequest.Type ordinal a switch case number: Medium 1, Big 2, Custom 3; any
 * other type, such as Small, keeps 0 and matches no case.
 */
package ads.direct;

import io.weldero.mobile.ads.base.NativeAdRequest;

// Switch map for NativeAdRequest.Type.
public abstract class NativeAdCustomMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[NativeAdRequest.Type.values().length];
    // Each entry sits in its own try, so a type absent at runtime leaves only that slot at 0.
    try {
      mapping[NativeAdRequest.Type.Medium.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[NativeAdRequest.Type.Big.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[NativeAdRequest.Type.Custom.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $EnumSwitchMapping$0 = mapping;
  }
}
