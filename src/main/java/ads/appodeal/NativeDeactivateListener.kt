package ads.appodeal

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.pub.WeldeRoAd
import ads.lifecycle.AppDeactiveListener
import ads.mraid.AdConfig

/**
 * Deactivates the owning ad for its request when the app goes inactive, then removes itself from
 * WeldeRoAd's pending list.
 */
class NativeDeactivateListener(
    private val owner: AppodealNativeFullAd,
    val request: AdRequest
) : AppDeactiveListener {

    override fun onDeactivated() {
        AdConfig.log("onAppDeActive")
        owner.hideAd(request)
        val pub = WeldeRoAd.instance
        if (pub.pendingRequests.contains(this)) {
            pub.pendingRequests.remove(this)
        }
    }
}
