/*
 * Forwards MAX native loader callbacks to MaxNativeProvider, using the showOnLoad flag and request
 * fixed at construction. A successful load replaces the provider's nativeAd, destroying the
 * previous one through the loader first. A failure clears nativeAd before onLoadFailed, and a
 * click is reported as a Click event.
 */
package ads.nativead2

import ads.mraid.AdConfig
import app.ads.events.AdEvent2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import io.weldero.mobile.ads.base.AdRequest

class MaxNativeListener(
    private val provider: MaxNativeProvider,
    private val showOnLoad: Boolean,
    private val request: AdRequest
) : MaxNativeAdListener() {
    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
        if (provider.nativeAd != null && provider.nativeAdLoader != null) {
            provider.nativeAdLoader!!.destroy(provider.nativeAd!!)
        }
        AdConfig.log("onNativeAdLoaded : MAX")
        // nativeAd is set before onAdLoaded runs, so anything onAdLoaded triggers sees the new ad.
        provider.nativeAd = ad
        provider.onAdLoaded(showOnLoad, request, false)
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        provider.nativeAd = null
        provider.onLoadFailed(request)
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        provider.reportEvent(AdEvent2.Click, null)
    }
}
