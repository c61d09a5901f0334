package unity.ads.adapter

import android.content.Context

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.model.RewardModel

import app.ads.events.AdEvent2

/**
 * Maps Unity show callbacks onto the rewarded ad; a completed view earns the reward.
 */
internal class RewardedShowListener(
    val owner: UnityRewardedAd,
    val request: AdRequest,
    val context: Context
) : IUnityAdsShowListener {

    override fun onUnityAdsShowFailure(
        placementId: String,
        error: UnityAds.UnityAdsShowError,
        message: String
    ) {
        owner.callback?.onResult(null, false)
        owner.notifyError(owner.adShowedListener, ErrorCode.SHOW_ERROR)
    }

    override fun onUnityAdsShowStart(placementId: String) {
        owner.onShown(request)
        owner.trackShown(context)
    }

    override fun onUnityAdsShowClick(placementId: String) {
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onUnityAdsShowComplete(
        placementId: String,
        state: UnityAds.UnityAdsShowCompletionState
    ) {
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            owner.adShowedListener?.onAdHide(RewardModel(placementId, 1))
        }
        owner.hideAd(request)
    }
}
