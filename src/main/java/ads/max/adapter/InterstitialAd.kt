/*
 * Runs a MAX interstitial through the BaseAd load and show flow. load reuses a ready ad, builds
 * and loads a MaxInterstitialAd from an Activity, or reports a load error. show checks isShowable
 * and then asks the held object to display. The interstitialAd field is the shared state: isReady
 * requires it, and destroy releases and clears it.
 */
package ads.max.adapter

import android.app.Activity
import android.os.Bundle
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

/**
 * MAX interstitial adapter. Loading a new ad needs an Activity context.
 */
class InterstitialAd(id: String, timeout: Long, interval: Long, expiry: Long) :  app.adnetwork.BaseAd(id, timeout, interval, expiry) {
    var interstitialAd: MaxInterstitialAd? = null

    companion object {
        /**
         * Each review callback reports impressionData.revenue as an estimated-earning event in
         * USD.
         */
        fun trackImpressionRevenue(interstitialAd: InterstitialAd, maxAdUnitId: String, impressionData: MaxAd) {
            val params = Bundle()
            interstitialAd.reportEvent(AdEvent2.Est_Earning, AdRevenue(impressionData.revenue, "USD") )
        }
    }

    override fun show(request: AdRequest) {
        // The listener is stored before any check, so an early rejection still reaches this
        // request's listener.
        adShowedListener = request.adShowedListener

        if (!isShowable()) {
            // takeIf yields SHOW_ERROR only while canRequest() is true, and otherwise the elvis
            // gives REJECT_BY_FREQUENCY. For example, isShowable false with canRequest false gives
            // REJECT_BY_FREQUENCY.
            notifyError(adShowedListener,
                ErrorCode.SHOW_ERROR.takeIf { canRequest() } ?: ErrorCode.REJECT_BY_FREQUENCY
            )
            return
        }
        interstitialAd?.showAd()
    }

    /**
     * Ready only while an ad object exists. The listener clears it on display or display failure.
     */
    override fun isReady(): Boolean {
        return super.isReady() && interstitialAd != null
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        val loadCallback = request.adLoaderListener
        val context = request.context

        if (!canRequest()) {
            // When requests are refused the load goes to loadFallback, and no MAX object is built.
            this.loadFallback(request, false)
            return
        } else {
            // Order matters: a ready ad is reused before the Activity check, so reuse works with
            // any context.
            when {
                isReady() -> {
                    this.showCached(showOnLoad, request, true)
                }

                // MaxInterstitialAd is built with the Activity. Other contexts get LOADED_ERROR
                // below.
                context is Activity -> {
                    interstitialAd = MaxInterstitialAd(adUnitId, context)
                    // The review listener and the ad listener are attached before loadAd, so
                    // callbacks from this load reach them.
                    interstitialAd?.setAdReviewListener { maxAdUnitId, impressionData ->
                        trackImpressionRevenue(this, maxAdUnitId, impressionData)
                    }
                    // The listener receives showOnLoad, the request and the Activity, so the
                    // behaviour after the load completes is carried there.
                    interstitialAd?.setListener(InterstitialAdListener(this, showOnLoad, request, context))
                    interstitialAd?.loadAd()
                    // Counted once loadAd is issued, not when it completes.
                    reportEvent(AdEvent2.Pa_Requests, null)
                }

                else -> {
                    // A context that is not an Activity, with no ready ad, fails at once with
                    // LOADED_ERROR on the request's load listener.
                    notifyLoadError(
                        loadCallback, ErrorCode.LOADED_ERROR
                    )
                }
            }
        }
    }

    /**
     * Nulls the field so isReady turns false after destroy.
     */
    override fun destroy() {
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("MAXInterstitial")
}
