package app.ads.render

import app.ads.events.AdEvent2
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAdListener
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.RewardModel

class RewardedAdListener(
    val owner: RewardedAdProvider,
    val request: AdRequest,
    val autoShow: Boolean
) : RewardedVideoAdListener {

    override fun onLoggingImpression(ad: Ad) {
    }

    override fun onError(ad: Ad?, error: AdError) {
        owner.onLoadFailed(request)
    }

    override fun onAdLoaded(ad: Ad) {
        owner.onAdLoaded(autoShow, request, true)
    }

    override fun onAdClicked(ad: Ad) {
        owner.reportEvent(AdEvent2.Click, null)
    }
    /** Set when the video was watched to the end: the close then carries the reward. */
    private var completed = false

    /**
     * Completion earns the reward; closing reports the ad as hidden, with the reward when the
     * video was completed (early close: none). The reward goes to the listener before hideAd, so
     * the listener hears one hide per show.
     */
    override fun onRewardedVideoCompleted() {
        completed = true
    }

    override fun onRewardedVideoClosed() {
        if (completed) owner.adShowedListener?.onAdHide(RewardModel(owner.adUnitId, 1))
        owner.hideAd(request)
    }
}
