package ads.nativead2

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import io.weldero.mobile.ads.base.AdRequest

class PangleNativeLoadListener(
    private val provider: PangleNativeProvider, private val request: AdRequest,
    private val showOnLoad: Boolean
) :
    PAGNativeAdLoadListener {
    override fun onError(code: Int, message: String?) {
        provider.onLoadFailed(request)
    }

    /**
     * The ad is stored before onAdLoaded, so a show triggered by showOnLoad finds nativeAd
     * already set.
     */
    override fun onAdLoaded(ad: PAGNativeAd?) {
        provider.nativeAd = ad
        provider.onAdLoaded(showOnLoad, request, false)
    }
}
