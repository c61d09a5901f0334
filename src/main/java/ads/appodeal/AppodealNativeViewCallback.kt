/*
 * Routes the full-screen container's lifecycle to the owning AppodealNativeFullAd: showing
 * registers the request's listener and tracks the impression, hiding hides the ad, and destroying
 * drops its native ad.
 */
package ads.appodeal

import android.content.Context
import io.weldero.mobile.ads.base.AdRequest
import ads.mraid.FullScreenAdListener

/**
 * Full-screen container callbacks for AppodealNativeFullAd.
 */
class AppodealNativeViewCallback(
    private val owner: AppodealNativeFullAd,
    private val request: AdRequest,
    private val context: Context
) : FullScreenAdListener {
    override fun onAdShowed() {
        owner.registerListener(request)
        owner.trackShown(context)
    }

    override fun onAdHidden() {
        owner.hideAd(request)
    }

    override fun onDestroy() {
        owner.nativeAd = null
    }
}
