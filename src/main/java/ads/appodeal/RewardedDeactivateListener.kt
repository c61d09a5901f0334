package ads.appodeal

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.pub.WeldeRoAd
import ads.lifecycle.AppDeactiveListener

/**
 * Deactivates the rewarded ad when the app goes inactive, then drops itself from the pending
 * requests.
 */
class RewardedDeactivateListener(
    private val owner: AppodealRewardAd,
    private val request: AdRequest
) : AppDeactiveListener {
    override fun onDeactivated() {
        owner.hideAd(request)
        val pub = WeldeRoAd.instance
        if (pub.pendingRequests.contains(this)) {
            pub.pendingRequests.remove(this)
        }
    }

    // Listeners for the same ad and request are equal, so contains() finds one registered before.
    override fun equals(other: Any?) = other is RewardedDeactivateListener && other.owner === owner && other.request === request
    override fun hashCode() = System.identityHashCode(request)
}
