package app.ads.render

import ads.mraid.AdUtils
import ads.mraid.FullScreenAdLauncher
import app.ads.events.AdEvent2
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

/**
 * An Audience Network medium-rectangle AdView shown full screen through FullScreenAdLauncher
 * (Interstitial slot with a Banner unit).
 */
class RenderBannerFullAd(id: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BannerTagMapping(id, timeDelay, loadTimeout, cacheTime) {
    var adView: AdView? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        val ad = adView
        if (isShowable() && ad != null) {
            val context = request.context
            FullScreenAdLauncher.showFullScreenAd(context, ad, BannerRenderListener(this, request, context))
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
        if (isReady()) {
            showCached(showOnLoad, request, true)
            return
        }
        val view = AdView(request.context, adUnitId, AdSize.RECTANGLE_HEIGHT_250)
        adView = view
        view.loadAd(view.buildLoadAdConfig().withAdListener(RenderBannerFullListener(this, showOnLoad, request)).build())
        reportEvent(AdEvent2.Pa_Requests, null)
    }

    override fun destroy() {
        adView?.destroy()
        adView = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("FanBannerFullScreen")
}

/**
 * Bridges Audience Network banner callbacks to RenderBannerFullAd for the request that started
 * this load. A failed load drops the view, so show refuses it.
 */
class RenderBannerFullListener(
    private val owner: RenderBannerFullAd,
    private val showOnLoad: Boolean,
    private val request: AdRequest
) : AdListener {
    override fun onAdLoaded(ad: Ad) {
        owner.onAdLoaded(showOnLoad, request, false)
    }

    override fun onError(ad: Ad?, error: AdError) {
        owner.destroy()
        owner.onLoadFailed(request)
    }

    override fun onAdClicked(ad: Ad) {
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
