/*
 * Forwards the Pangle SDK's native load results to PangleNativeAd. An error calls onLoadFailed
 * with the original request, dropping the code and message. Success stores the ad and then calls
 * onAdLoaded with the saved show flag.
 */
package app.ads.render

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import io.weldero.mobile.ads.base.AdRequest

class PangleLoadListener(
    val adNetworkBase: PangleNativeAd,
    val adRequest: AdRequest,
    val isShowAfterFinish: Boolean
) :
    PAGNativeAdLoadListener {
    override fun onError(code: Int, message: String) {
        adNetworkBase.onLoadFailed(adRequest)
    }

    override fun onAdLoaded(pagNativeAd: PAGNativeAd) {
        // Stored before onAdLoaded so a show triggered by it finds the ad.
        adNetworkBase.pagNativeAd = pagNativeAd
        adNetworkBase.onAdLoaded(isShowAfterFinish, adRequest, false)
    }
}
