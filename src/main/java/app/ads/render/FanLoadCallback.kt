/*
 * Only load success, load error and click reach the owner; the media-download and impression
 * callbacks do nothing.
 */
package app.ads.render

import app.adnetwork.BaseAd
import app.ads.events.AdEvent2
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import io.weldero.mobile.ads.base.AdRequest

/**
 * Forwards the results of one Audience Network native or banner load to its loader (FanNativeAd,
 * RenderNativeFullScreenAd, RenderBannerAd or RenderBannerFullAd). A failed load releases the ad,
 * so the next load sends a new request.
 */
class FanLoadCallback(
    val owner: BaseAd,
    val request: AdRequest,
    val showOnLoad: Boolean
) : NativeAdListener {
    override fun onMediaDownloaded(ad: Ad) {
    }

    override fun onAdLoaded(ad: Ad) {
        // fullScreen is false here even for the full-screen owners, so their log lines read
        // fullScreen=false.
        owner.onAdLoaded(showOnLoad, request, false)
    }

    override fun onError(ad: Ad?, error: AdError) {
        // destroy runs before onLoadFailed, so the owner's network object is gone before the error
        // reaches AdNetLoader.
        owner.destroy()
        owner.onLoadFailed(request)
    }

    override fun onAdClicked(ad: Ad) {
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
