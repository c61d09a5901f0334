package app.ads.render;

import android.content.Context;

import io.weldero.mobile.ads.base.AdRequest;

import ads.mraid.FullScreenAdListener;

public final class NativeRenderListener implements FullScreenAdListener {

  public final PangleNativeAd owner;
  public final AdRequest request;
  public final Context context;

  public NativeRenderListener(PangleNativeAd owner, AdRequest request, Context context) {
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
    // The show is recorded for this request before the next ad starts loading with the stored
    // context. The shown ad is dropped first, so that load sends a new request.
    this.owner.onShown(this.request);
    this.owner.pagNativeAd = null;
    this.owner.trackShown(this.context);
  }

  @Override
  public void onDestroy() {
    // Nothing to release: the shown ad was dropped when shown, and the loader may already hold
    // the next one.
  }
}
