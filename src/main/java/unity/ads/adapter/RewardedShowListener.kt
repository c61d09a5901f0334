/*
 * Adds the reward to the interstitial show flow it extends.
 */
package unity.ads.adapter

import android.content.Context

import com.unity3d.ads.UnityAds

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.RewardModel

/**
 * Maps Unity show callbacks onto the rewarded ad as for the interstitial; a completed view earns
 * the reward.
 */
internal class RewardedShowListener(
    owner: UnityRewardedAd,
    request: AdRequest,
    context: Context
) : UnityInterstitialShowListener(owner, request, context) {

    override fun onUnityAdsShowComplete(
        placementId: String,
        state: UnityAds.UnityAdsShowCompletionState
    ) {
        // Only a COMPLETED view reports a reward, as the placement id with amount 1; skipped views
        // get only the base handling.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            owner.adShowedListener?.onAdHide(RewardModel(placementId, 1))
        }
        // The base handling runs after any reward, for every state.
        super.onUnityAdsShowComplete(placementId, state)
    }
}
