package ads.appodeal

import android.content.Context
import com.appodeal.ads.RewardedVideoCallbacks
import io.weldero.mobile.ads.base.AdRequest
import app.ads.events.AdEvent2

/**
 * Forwards Appodeal rewarded-video callbacks to the owning ad, bound to the request and context
 * that loaded it.
 */
class RewardedVideoListener(
    private val owner: AppodealRewardAd,
    private val request: AdRequest,
    private val context: Context
) : RewardedVideoCallbacks {
    override fun onRewardedVideoClicked() {
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onRewardedVideoClosed(finished: Boolean) {
        owner.handleClosed(request)
    }

    override fun onRewardedVideoExpired() = Unit

    override fun onRewardedVideoFailedToLoad() {
        owner.release(request)
    }

    /**
     * A finished video is reported to the show listener as the ad hiding.
     */
    override fun onRewardedVideoFinished(amount: Double, currency: String) {
        owner.showedListener?.onAdHide(null)
    }

    override fun onRewardedVideoLoaded(isPrecache: Boolean) = Unit

    override fun onRewardedVideoShowFailed() {
        owner.handleShowFailure(request)
    }

    /**
     * The deactivation listener is registered only once the video is actually shown.
     */
    override fun onRewardedVideoShown() {
        owner.registerListener(request)
        owner.trackShown(context)
    }
}
