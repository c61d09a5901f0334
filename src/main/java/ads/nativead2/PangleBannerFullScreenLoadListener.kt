package ads.nativead2

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import io.weldero.mobile.ads.base.AdRequest

class PangleBannerFullScreenLoadListener(
    val ad: PangleBannerFullScreenAd,
    val request: AdRequest,
    private val showOnLoad: Boolean
) : PAGBannerAdLoadListener {
    /**
     * A failed load clears bannerAd, so isReady() returns false until the next success.
     */
    override fun onError(code: Int, message: String) {
        ad.bannerAd = null
        ad.onLoadFailed(request)
    }

    /**
     * showOnLoad carries the load-on-show flag from load into onAdLoaded.
     */
    override fun onAdLoaded(bannerAd: PAGBannerAd) {
        ad.bannerAd = bannerAd

        ad.onAdLoaded(showOnLoad, request, true)
    }
}
