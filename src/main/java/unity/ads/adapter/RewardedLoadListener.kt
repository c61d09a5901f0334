package unity.ads.adapter

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

import io.weldero.mobile.ads.base.AdRequest

/**
 * Relays Unity load results to the rewarded ad.
 */
internal class RewardedLoadListener(
    val owner: UnityRewardedAd,
    val showWhenLoaded: Boolean,
    val request: AdRequest
) : IUnityAdsLoadListener {

    override fun onUnityAdsAdLoaded(placementId: String) {
        owner.onAdLoaded(showWhenLoaded, request, true)
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String,
        error: UnityAds.UnityAdsLoadError,
        message: String
    ) {
        owner.onLoadFailed(request)
    }
}
