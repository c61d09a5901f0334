/*
 * Passes MAX rewarded callbacks to the MaxRewardedController that created it, together with the
 * isAutoLoad flag, request and context from that load.
 */
package ads.max.adapter

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.RewardModel
import app.ads.events.AdEvent2

class MaxRewardedListener(
    private val controller: MaxRewardedController,
    private val isAutoLoad: Boolean,
    private val adRequest: AdRequest,
    private val context: Context
) : MaxRewardedAdListener {
    /**
     * The reward reaches the caller through onAdHide, carrying its label and amount. The SDK's
     * hide callback goes separately to hideAd.
     */
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        controller.adShowedListener?.onAdHide(
            RewardModel(
                reward.label,
                reward.amount
            )
        )
    }

    override fun onAdLoaded(ad: MaxAd) {
        controller.onAdLoaded(isAutoLoad, adRequest, true)
    }

    /**
     * A display counts the impression through onShown and then trackShown, using the context
     * captured at load.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        controller.onShown(adRequest)
        controller.trackShown(context)
    }

    /**
     * Hiding leaves controller.rewardedAd set. Only a load failure clears it, and a display
     * failure goes to onShowFailed instead.
     */
    override fun onAdHidden(ad: MaxAd) {
        controller.hideAd(adRequest)
    }

    /**
     * A click becomes an event only, and the showed listener is not told.
     */
    override fun onAdClicked(ad: MaxAd) {
        controller.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        controller.rewardedAd = null
        controller.onLoadFailed(adRequest)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        controller.onShowFailed(adRequest)
    }
}
