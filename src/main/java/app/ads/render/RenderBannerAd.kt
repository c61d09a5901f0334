/*
 * Loads an Audience Network AdView sized by the request's banner tag, with a shimmer placeholder
 * in the container meanwhile, and on show swaps the placeholder for the loaded view. load either
 * refuses by frequency, reuses a ready view through showCached, or builds a new AdView whose
 * FanLoadCallback later calls onAdLoaded or onLoadFailed. After a show with a loaded view,
 * AdNetLoader is handed null, so the next request loads again.
 */
package app.ads.render

import ads.mraid.AdUtils
import app.ads.events.AdEvent2
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.BaseViewAd
import io.weldero.mobile.ads.model.ErrorCode

/**
 * Audience Network banner adapter: the loaded AdView is put into the request's container.
 */
class RenderBannerAd(id: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseViewAd(id, timeDelay, loadTimeout, cacheTime) {
    var adView: AdView? = null

    override fun show(request: AdRequest) {
        val container = request.view
        adShowedListener = request.adShowedListener
        val ad = adView
        if (ad != null && isLoaded && canRequest()) {
            if (container != null) {
                // Removes the shimmer placeholder that load put in before adding the ad.
                container.removeAllViews()
                container.addView(ad)
                attachView(request.context, container)
                onShown(request)
            } else {
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
            callback?.onResult(null, false)
        } else {
            // REJECT_BY_FREQUENCY when the rule refuses, otherwise SHOW_ERROR; the container is
            // then emptied, so afterShow hides it.
            notifyError(adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
            container?.removeAllViews()
        }
        if (container != null) {
            afterShow(container, request)
        }
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            loadFallback(request, true)
            return
        }
        if (isReady() && adView != null) {
            showCached(showOnLoad, request, false)
            return
        }
        val context = request.context
        val tag = AdUtils.getBannerTag(request)
        request.view?.let {
            showPlaceholder(context, it, AdUtils.getColorCta(request), AdUtils.getBackgroundRes(request), tag)
        }
        // Medium maps to the 250-high rectangle, Big to 90 and everything else to 50, matching the
        // shimmer chosen above.
        val size = when (tag) {
            BannerAdRequest.AdTag.Medium -> AdSize.RECTANGLE_HEIGHT_250
            BannerAdRequest.AdTag.Big -> AdSize.BANNER_HEIGHT_90
            else -> AdSize.BANNER_HEIGHT_50
        }
        val view = AdView(context, adUnitId, size)
        adView = view
        view.loadAd(view.buildLoadAdConfig().withAdListener(FanLoadCallback(this, request, showOnLoad)).build())
        reportEvent(AdEvent2.Pa_Requests, null)
    }

    override fun destroy() {
        adView?.destroy()
        adView = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("FanBanner")
}
