/*
 * Reports clicks on a native ad to its PangleNativeAd owner as a Click event with a null second
 * argument; show and dismiss callbacks do nothing.
 */
package app.ads.render;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;

import app.ads.events.AdEvent2;

public final class NativeClickListener implements PAGNativeAdInteractionListener {
  public final PangleNativeAd owner;

  public NativeClickListener(PangleNativeAd owner) {
    this.owner = owner;
  }

  public void onAdShowed() {
  }

  public void onAdClicked() {
    this.owner.reportEvent(AdEvent2.Click, null);
  }

  public void onAdDismissed() {
  }
}
