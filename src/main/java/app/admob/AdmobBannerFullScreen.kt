/*
 * Loads an AdMob banner at the fixed medium-rectangle size and presents it through
 * FullScreenAdLauncher as a full-screen ad. load() sends a request only when canRequest() allows
 * it and nothing is loaded yet. Otherwise it replays the loaded ad through showCached or hands off
 * to loadFallback. BannerFullScreenLoadListener reports the outcome of the load and calls
 * destroy() when the ad closes. That empties adView, so isReady() turns false and the next load
 * requests again.
 */
package app.admob

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import app.adnetwork.BaseAd
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdConfig
import ads.mraid.FullScreenAdLauncher
import ads.mraid.AdUtils
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.max.adapter.FullScreenShowCallback

class AdmobBannerFullScreen(id: String, delay: Long, threshold: Long, placement_check: Long) :
    BaseAd(id, delay, threshold, placement_check) {
    var adView: AdView? = null
    override fun show(adRequest: AdRequest) {
        adShowedListener = adRequest.adShowedListener
        // isShowable() here also requires adView to be non-null.
        if (isShowable() && isLoaded) {
            val context = adRequest.context
            // FullScreenShowCallback receives this ad, the request and the context, and handles
            // events from the launched screen.
            adView?.let { adView ->
                FullScreenAdLauncher.showFullScreenAd(
                    context,
                    adView,
                    FullScreenShowCallback(this, adRequest, context)
                )
            }
            // The callback is answered as soon as the launcher is called, not when the ad is
            // closed.
            callback?.onResult(null, false)
        } else {
            // The code is SHOW_ERROR when requests are allowed but the ad is not showable, and
            // REJECT_BY_FREQUENCY when canRequest() refuses.
            notifyError(
                adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR
                else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun isReady(): Boolean {
        return adView != null && super.isReady()
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("AdmobBannerFullScreen")
    }

    override fun load(adRequest: AdRequest, showOnLoad: Boolean) {
        if (canRequest()) {
            // Once loaded, no new request is sent. The held view is passed to showCached, which
            // decides from showOnLoad.
            if (!isLoaded) {
                val context = adRequest.context

                val extras = Bundle()
                val unit =
                    if (AdConfig.isTestMode) "ca-app-pub-3940256099942544/9214589741" else adUnitId

                val extraBuilder = com.google.android.gms.ads.AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                val adRequest2 = extraBuilder.build()

                adView = AdView(context)
                adView?.adUnitId = unit
                // The size is always MEDIUM_RECTANGLE, whatever the request's tag or type.
                adView?.setAdSize(AdSize.MEDIUM_RECTANGLE)
                adView?.adListener = BannerFullScreenLoadListener(this, showOnLoad, adRequest)
                adView?.loadAd(adRequest2)
                reportEvent(
                    AdEvent2.Pa_Requests, null
                )
                adView?.setOnPaidEventListener {
                    // Micros are divided by one million, so 250,000 becomes 0.25.
                    val revenue = it.valueMicros / 1000000.0
                    reportEvent(AdEvent2.Est_Earning, AdRevenue(revenue, it.currencyCode))
                }
            } else {
                showCached(showOnLoad,adRequest,true)
            }
        } else {
            loadFallback(adRequest, false)
        }
    }

    /**
     * BannerFullScreenLoadListener also calls this when the ad is closed.
     */
    override fun destroy() {
        adView?.destroy()
        adView = null
    }
}
