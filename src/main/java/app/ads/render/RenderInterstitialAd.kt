/*
 * Loads an Audience Network interstitial and shows it, with RenderInterstitialListener tying one
 * load's callbacks to the request that started it. A show runs show, then onInterstitialDisplayed
 * (onShown, then trackShown), then onInterstitialDismissed (hideAd); a load ends in onAdLoaded or
 * onError.
 */
package app.ads.render

import ads.mraid.AdUtils
import app.adnetwork.BaseAd
import app.ads.events.AdEvent2
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

/**
 * Audience Network interstitial adapter.
 */
class RenderInterstitialAd(id: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseAd(id, timeDelay, loadTimeout, cacheTime) {
    var interstitialAd: InterstitialAd? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        if (!isShowable()) {
            notifyError(adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
            return
        }
        // A null ad and a false return from show both count as a show failure, reported as
        // SHOW_ERROR.
        if (interstitialAd?.show() != true) {
            onShowFailed(request)
        }
    }

    /**
     * Ready only while an ad object exists. The listener clears it on display and on failure.
     */
    override fun isReady(): Boolean {
        return super.isReady() && interstitialAd != null
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            loadFallback(request, false)
            return
        }
        // Example: an ad loaded 10 s ago with cacheTime 60000 and still held is reported loaded
        // again instead of being requested.
        if (isReady()) {
            showCached(showOnLoad, request, true)
            return
        }
        // Built fresh for each request; the reference is kept before loadAd, so destroy can
        // release it mid-load.
        val ad = InterstitialAd(request.context, adUnitId)
        interstitialAd = ad
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(RenderInterstitialListener(this, showOnLoad, request)).build())
        reportEvent(AdEvent2.Pa_Requests, null)
    }

    override fun destroy() {
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("FanInterstitial")
}

/**
 * Bridges Audience Network interstitial callbacks to RenderInterstitialAd for the request that
 * started this load.
 */
class RenderInterstitialListener(
    private val owner: RenderInterstitialAd,
    private val showOnLoad: Boolean,
    private val request: AdRequest
) : InterstitialAdListener {
    override fun onAdLoaded(ad: Ad) {
        // fullScreen true only marks the log line; showOnLoad from this load decides whether show
        // runs immediately.
        owner.onAdLoaded(showOnLoad, request, true)
    }

    override fun onError(ad: Ad?, error: AdError) {
        // Cleared before onLoadFailed, so isReady is false when AdNetLoader fetches the next
        // config.
        owner.interstitialAd = null
        owner.onLoadFailed(request)
    }

    /**
     * The shown ad is dropped first, so the next load (started by trackShown) builds a new one.
     */
    override fun onInterstitialDisplayed(ad: Ad) {
        owner.interstitialAd = null
        owner.onShown(request)
        owner.trackShown(request.context)
    }

    override fun onInterstitialDismissed(ad: Ad) {
        owner.hideAd(request)
    }

    override fun onAdClicked(ad: Ad) {
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
