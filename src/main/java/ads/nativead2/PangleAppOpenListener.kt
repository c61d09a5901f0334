package ads.nativead2

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import io.weldero.mobile.ads.base.AdRequest

class PangleAppOpenListener(
    private val appOpenProvider: PangleOpenAd, private val request: AdRequest,
    private val showOnLoad: Boolean
) : PAGAppOpenAdLoadListener {
    override fun onError(code: Int, message: String?) {
        // Clearing the ad on error means a failed load does not leave an older ad in place to
        // show.
        appOpenProvider.appOpenAd = null
        appOpenProvider.onLoadFailed(request)
    }

    override fun onAdLoaded(appOpenAd: PAGAppOpenAd?) {
        appOpenProvider.appOpenAd = appOpenAd
        // The ad is stored before onAdLoaded, and true is passed where the native listener
        // passes false.
        appOpenProvider.onAdLoaded(showOnLoad, request, true)
    }
}
