/*
 * Receives MAX native ad callbacks for a MaxNativeAdController and keeps its ad field current,
 * forwarding loads, failures and clicks with the showOnLoad flag and request captured at
 * construction.
 */
package ads.max.adapter

import app.ads.events.AdEvent2
import ads.mraid.AdConfig
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import io.weldero.mobile.ads.base.AdRequest

internal class NativeAdListener(
    private val nativeAd: MaxNativeAdController,
    private val showOnLoad: Boolean,
    private val request: AdRequest
): MaxNativeAdListener() {
    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
        val oldAd = nativeAd.ad
        val loader = nativeAd.nativeAdLoader

        // An earlier ad is destroyed through the loader only when both exist, before the new one
        // replaces it.
        if (oldAd != null && loader != null) {
            loader.destroy(oldAd)
        }
        AdConfig.log("onNativeAdLoaded : MAX")
        nativeAd.ad = ad
        nativeAd.onAdLoaded(showOnLoad, request, false)
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        // Cleared before onLoadFailed, so no earlier ad survives a failed load.
        nativeAd.ad = null
        nativeAd.onLoadFailed(request)
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        nativeAd.reportEvent(AdEvent2.Click, null)
    }
}
