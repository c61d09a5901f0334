package ads.appodeal

import android.content.Context
import io.weldero.mobile.ads.base.AdRequest
import ads.mraid.FullScreenAdListener

/**
 * Full-screen container callbacks for AppodealBannerAd.
 */
class AppodealBannerShowCallback(
    private val owner: AppodealBannerAd,
    private val request: AdRequest,
    private val context: Context
) : FullScreenAdListener {
    override fun onAdShowed() {
        owner.onShown(request)
        owner.trackShown(context)
    }

    override fun onAdHidden() {
        owner.hideAd(request)
    }

    override fun onDestroy() {
        owner.mrecView = null
    }
}
