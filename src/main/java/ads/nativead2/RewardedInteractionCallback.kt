/*
 * Forwards Pangle rewarded-ad events to the PangleRewardAd that created it. Showing and dismissal
 * update the parent and clear its ad, and clicks are reported as events. Reward results go to the
 * parent's adShowedListener through onAdHide.
 */
package ads.nativead2

import android.content.Context

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener

import app.ads.events.AdEvent2

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.RewardModel

class RewardedInteractionCallback(
    val parent: PangleRewardAd,
    val request: AdRequest,
    val context: Context
) : PAGRewardedAdInteractionListener {

    override fun onAdShowed() {
        parent.onShown(request)
        parent.trackShown(context)
        parent.rewardedAd = null
    }

    override fun onAdClicked() {
        parent.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdDismissed() {
        parent.hideAd(request)
        parent.rewardedAd = null
    }

    /**
     * A granted reward reaches the listener as a RewardModel with the item's name and amount.
     */
    override fun onUserEarnedReward(item: PAGRewardItem) {
        parent.adShowedListener?.let {
            it.onAdHide(RewardModel(item.rewardName, item.rewardAmount))
        }
    }

    /**
     * A failed reward still calls onAdHide, but with null instead of a model.
     */
    override fun onUserEarnedRewardFail(code: Int, msg: String) {
        parent.adShowedListener?.let { it.onAdHide(null) }
    }
}
