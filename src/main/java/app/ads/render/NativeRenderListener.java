package app.ads.render;

import android.content.Context;

import io.weldero.mobile.ads.base.AdRequest;

import ads.mraid.FullScreenAdListener;

public final class NativeRenderListener implements FullScreenAdListener {

  public final PangleNativeAd owner;
  public final AdRequest request;
  public final Context context;

  public NativeRenderListener(PangleNativeAd pagshow, AdRequest request, Context context) {
    this.owner = pagshow;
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
    // context.
    this.owner.onShown(this.request);
    this.owner.reloadAd(this.context);
  }

  @Override
  public void onDestroy() {
    // Destroy only drops the held native ad reference. It does not hide the ad or reload.
    this.owner.pagNativeAd = null;
  }
}
