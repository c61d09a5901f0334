/*
 * Loads a 250-high Audience Network AdView without a container and, on show, hands it to
 * FullScreenAdLauncher with a BannerRenderListener that reports the full-screen lifecycle for the
 * request. isReady also requires the view, so a destroyed view counts as not ready.
 */
package app.ads.render

import ads.mraid.AdUtils
import ads.mraid.FullScreenAdLauncher
import app.ads.events.AdEvent2
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

/**
 * An Audience Network medium-rectangle AdView shown full screen through FullScreenAdLauncher
 * (Interstitial slot with a Banner unit).
 */
class RenderBannerFullAd(id: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    FullScreenBannerBase(id, timeDelay, loadTimeout, cacheTime) {
    var adView: AdView? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        val ad = adView
        if (isShowable() && ad != null) {
            val context = request.context
            FullScreenAdLauncher.showFullScreenAd(context, ad, BannerRenderListener(this, request, context))
            // AdNetLoader's cachedAd is cleared as soon as the launch is requested, before the
            // full-screen lifecycle begins.
            callback?.onResult(null, false)
        } else {
            notifyError(adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        }
    }

    override fun isReady(): Boolean {
        return adView != null && super.isReady()
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            loadFallback(request, false)
            return
        }
        // Reuses the view when it is loaded, unexpired and present; showCached reports loaded with
        // fullScreen true.
        if (isReady()) {
            showCached(showOnLoad, request, true)
            return
        }
        // No container or placeholder here: the view is only attached later by
        // FullScreenAdLauncher.
        val view = AdView(request.context, adUnitId, AdSize.RECTANGLE_HEIGHT_250)
        adView = view
        view.loadAd(view.buildLoadAdConfig().withAdListener(FanLoadCallback(this, request, showOnLoad)).build())
        reportEvent(AdEvent2.Pa_Requests, null)
    }

    override fun destroy() {
        adView?.destroy()
        adView = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("FanBannerFullScreen")
}
