/*
 * Forwards full-screen ad callbacks to a FullScreenBannerBase for one request: hidden calls
 * hideAd, shown records the show and then calls trackShown with the context given at construction.
 */
package app.ads.render;

import android.content.Context;

import io.weldero.mobile.ads.base.AdRequest;

import ads.mraid.FullScreenAdListener;

public final class BannerRenderListener implements FullScreenAdListener {
  public final FullScreenBannerBase owner;
  public final AdRequest request;
  public final Context context;

  public BannerRenderListener(FullScreenBannerBase owner, AdRequest request, Context context) {
    this.owner = owner;
    this.request = request;
    this.context = context;
  }

  @Override
  public void onAdHidden() {
    this.owner.hideAd(this.request);
  }

  @Override
  public void onAdShowed() {
    // onShown runs first, so the show for this request is recorded before trackShown.
    this.owner.onShown(this.request);
    this.owner.trackShown(this.context);
  }

  @Override
  public void onDestroy() {
    // Nothing to release: the loader may already hold the next ad, which destroy would drop.
  }
}
