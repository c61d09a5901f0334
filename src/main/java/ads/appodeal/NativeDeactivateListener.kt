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
    private val request: AdRequest
) : AppDeactiveListener {

    override fun onDeactivated() {
        AdConfig.log("onAppDeActive")
        owner.hideAd(request)
        val pub = WeldeRoAd.instance
        if (pub.pendingRequests.contains(this)) {
            pub.pendingRequests.remove(this)
        }
    }

    // Listeners for the same ad and request are equal, so contains() finds one registered before.
    override fun equals(other: Any?) = other is NativeDeactivateListener && other.owner === owner && other.request === request
    override fun hashCode() = System.identityHashCode(request)
}
