/*
 * Receives the PAG banner load result for one PangleBannerAd: success stores bannerAd and calls
 * onAdLoaded with showOnLoad, while an error nulls bannerAd and calls onLoadFailed with the same
 * request.
 */
package ads.nativead2

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import io.weldero.mobile.ads.base.AdRequest

class PangleBannerLoadListener(
    val ad: PangleBannerAd,
    val request: AdRequest,
    val showOnLoad: Boolean
) : PAGBannerAdLoadListener {
    override fun onError(code: Int, message: String) {
        ad.bannerAd = null
        ad.onLoadFailed(request)
    }

    override fun onAdLoaded(bannerAd: PAGBannerAd) {
        ad.bannerAd = bannerAd

        ad.onAdLoaded(showOnLoad, request, true)
    }
}
