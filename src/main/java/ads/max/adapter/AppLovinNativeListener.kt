/*
 * Receives MAX native load results for NativeFullScreenAd, storing the loaded MaxAd on the owner
 * and reporting success, failure or clicks through it.
 */
package ads.max.adapter

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import app.ads.events.AdEvent2
import ads.mraid.AdConfig
import io.weldero.mobile.ads.base.AdRequest

class AppLovinNativeListener(
    private val owner: NativeFullScreenAd,
    private val showOnLoad: Boolean,
    private val request: AdRequest
) : MaxNativeAdListener() {

        override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
            // Any ad already held is destroyed through the owner's loader before the new one is
            // stored, so only one loaded ad is held at a time.
            owner.loadedAd?.let { previousAd ->
                owner.nativeAdLoader?.destroy(previousAd)
            }
            AdConfig.log("onNativeAdLoaded : MAX")
            owner.loadedAd = ad

            owner.onAdLoaded(showOnLoad, request, false)
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            owner.loadedAd = null
            owner.onLoadFailed(request)
        }

        override fun onNativeAdClicked(ad: MaxAd) {
            owner.reportEvent(AdEvent2.Click, null)
        }
    }
