/*
 * Receives the PAG interstitial load result for one PangleInterstitialAd and request: success
 * stores interstitialAd and calls onAdLoaded with showOnLoad, while an error nulls interstitialAd
 * and calls onLoadFailed.
 */
package ads.nativead2

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import io.weldero.mobile.ads.base.AdRequest

class PangleInterstitialLoadListener(
    val ad: PangleInterstitialAd,
    val request: AdRequest,
    val showOnLoad: Boolean
) : PAGInterstitialAdLoadListener {
    override fun onError(code: Int, message: String) {
        ad.interstitialAd = null
        ad.onLoadFailed(request)
    }

    override fun onAdLoaded(interstitialAd: PAGInterstitialAd) {
        ad.interstitialAd = interstitialAd

        ad.onAdLoaded(showOnLoad, request, true)
    }
}
