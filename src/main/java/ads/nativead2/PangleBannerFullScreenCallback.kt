/*
 * A show records the request and tracks it with the context, a hide asks the ad to hide for that
 * request, and closing the screen drops the ad's banner.
 */
package ads.nativead2

import android.content.Context
import io.weldero.mobile.ads.base.AdRequest
import ads.mraid.FullScreenAdListener

/**
 * Full-screen container callbacks for PangleBannerFullScreenAd.
 */
class PangleBannerFullScreenCallback(
    val ad: PangleBannerFullScreenAd,
    val request: AdRequest,
    val context: Context
) : FullScreenAdListener {
    override fun onAdShowed() {
        ad.onShown(request)
        ad.trackShown(context)
    }

    override fun onAdHidden() {
        ad.hideAd(request)
    }

    override fun onDestroy() {
        // Unlike FullScreenShowCallback, closing this screen clears the held banner reference.
        ad.bannerAd = null
    }
}
