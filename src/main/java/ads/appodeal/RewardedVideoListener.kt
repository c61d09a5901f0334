/*
 * Maps Appodeal rewarded-video callbacks onto the owning AppodealRewardAd. Clicks become Click
 * events, and closing hides the ad whether or not the video finished. Load and show failures
 * destroy the ad before reporting, and a shown video registers the deactivate listener and tracks
 * the impression. Loaded and expired events are ignored, because the owner detects loading by
 * polling.
 */
package ads.appodeal

import android.content.Context
import com.appodeal.ads.RewardedVideoCallbacks
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.RewardModel
import app.ads.events.AdEvent2

class RewardedVideoListener(
    private val owner: AppodealRewardAd,
    private val request: AdRequest,
    private val context: Context
) : RewardedVideoCallbacks {
    override fun onRewardedVideoClicked() {
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onRewardedVideoClosed(finished: Boolean) {
        owner.hideAd(request)
    }

    override fun onRewardedVideoExpired() = Unit

    override fun onRewardedVideoFailedToLoad() {
        owner.destroy()
        owner.onLoadFailed(request)
    }

    /**
     * A finished video passes its reward to the show listener.
     */
    override fun onRewardedVideoFinished(amount: Double, currency: String) {
        // toInt truncates, so an amount of 2.9 becomes a reward of 2.
        owner.adShowedListener?.onAdHide(RewardModel(currency, amount.toInt()))
    }

    override fun onRewardedVideoLoaded(isPrecache: Boolean) = Unit

    override fun onRewardedVideoShowFailed() {
        owner.destroy()
        owner.onShowFailed(request)
    }

    override fun onRewardedVideoShown() {
        owner.registerListener(request)
        owner.trackShown(context)
    }
}
