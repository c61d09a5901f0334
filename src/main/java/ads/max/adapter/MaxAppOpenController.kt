/*
 * Wraps an AppLovin MAX app-open ad in the shared AdManagerBase flow. load builds a new
 * MaxAppOpenAd, hooks up revenue reporting and a MaxAppOpenListener, then starts the request. show
 * plays the held ad once isShowable passes. The listener calls back into this controller and
 * clears appOpenAd when the ad is hidden or fails, so the next load builds a new ad. load and show
 * share appOpenAd and adShowedListener, so load must run before show has anything to display.
 */
package ads.max.adapter

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAppOpenAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.adnetwork.AdManagerBase
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdUtils

class MaxAppOpenController(
    id: String,
    firstDelayInMillis: Long,
    periodInMillis: Long,
    impLimit: Long
) :
    AdManagerBase(id, firstDelayInMillis, periodInMillis, impLimit) {
    @JvmField
    var appOpenAd: MaxAppOpenAd? = null
    override fun show(adRequest: AdRequest) {
        val activity = adRequest.context
        adShowedListener = adRequest.adShowedListener
        // When nothing can be shown, a preload for the next attempt starts only if isAllowLoadNext
        // is set, but the caller gets SHOW_ERROR either way.
        if (!isShowable()) {
            if (adRequest.isAllowLoadNext) {
                preload(
                    AdRequest(
                        AdRequest.Builder(
                            activity
                        )
                    )
                )
                callback?.onResult(null, true)
            }
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            return
        }
        if (activity is Activity) {
            appOpenAd?.showAd()
        } else {
            // A context that is not an Activity cannot host the ad. The error code tells a
            // frequency rejection apart from a plain show failure.
            val errorCode = if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            notifyError(
                adShowedListener,
                errorCode
            )
        }
    }

    override fun load(adRequest: AdRequest, isAutoLoad: Boolean) {
        val activity = adRequest.context
        adShowedListener = adRequest.adShowedListener
        if (!canRequest()) {
            loadFallback(adRequest, false)
            return
        }
        // A loaded ad that is still held goes to showCached instead of a new request.
        if (isLoaded && appOpenAd != null) {
            showCached(isAutoLoad, adRequest, true)
            return
        }
        appOpenAd = MaxAppOpenAd(adUnitId, activity)
        appOpenAd?.setAdReviewListener { s, maxAd -> onAdRevenue(this, s, maxAd) }
        appOpenAd?.setListener(MaxAppOpenListener(this, isAutoLoad, adRequest, activity))
        appOpenAd?.loadAd()
        reportEvent(AdEvent2.Pa_Requests, null)
    }

    override fun destroy() {
        appOpenAd?.destroy()
        appOpenAd = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("MAXOpen")
    }

    companion object {
        private fun onAdRevenue(
            adNetworkBase: MaxAppOpenController,
            s: String,
            impressionData: MaxAd
        ) {
            val params = Bundle().apply {

            }
            adNetworkBase.reportEvent(
                AdEvent2.Est_Earning,
                AdRevenue(
                    impressionData.revenue,
                    "USD"
                )
            )
        }
    }
}
