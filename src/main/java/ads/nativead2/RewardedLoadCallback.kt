package ads.nativead2

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener

import io.weldero.mobile.ads.base.AdRequest

class RewardedLoadCallback(
    val parent: PangleRewardAd,
    val request: AdRequest,
    val shouldShow: Boolean
) : PAGRewardedAdLoadListener {

    override fun onAdLoaded(ad: PAGRewardedAd) {
        // The ad is stored before onAdLoaded, so a show triggered from there finds it.
        parent.rewardedAd = ad
        parent.onAdLoaded(shouldShow, request, true)
    }

    override fun onError(code: Int, msg: String) {
        // A failed load never leaves an earlier ad behind to be shown.
        parent.rewardedAd = null
        parent.onLoadFailed(request)
    }
}
