package unity.ads.adapter

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

import app.adnetwork.BaseAd
import io.weldero.mobile.ads.base.AdRequest

/**
 * Relays Unity load results to the interstitial (and the rewarded ad). The placement, error type
 * and message are not passed on.
 */
internal class UnityInterstitialLoadListener(
    val owner: BaseAd,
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
