package unity.ads.adapter

import android.content.Context

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

import events.AdEvent

/**
 * Maps Unity show callbacks onto the interstitial. The context is the Activity the ad was shown
 * from.
 */
internal class UnityInterstitialShowListener(
    val owner: UnityInterstitialAd,
    val request: AdRequest,
    val context: Context
) : IUnityAdsShowListener {

    override fun onUnityAdsShowFailure(
        placementId: String,
        error: UnityAds.UnityAdsShowError,
        message: String
    ) {
        // On failure, the result listener hears false before the show error goes out.
        owner.adListener?.onResult(null, false)
        owner.notifyError(owner.adShowedListener, ErrorCode.SHOW_ERROR)
    }

    override fun onUnityAdsShowStart(placementId: String) {
        // onShown runs before onShowStart.
        owner.onShown(request)
        owner.onShowStart(context)
    }

    override fun onUnityAdsShowClick(placementId: String) {
        owner.notifyEvent(AdEvent.Click, null)
    }

    override fun onUnityAdsShowComplete(
        placementId: String,
        state: UnityAds.UnityAdsShowCompletionState
    ) {
        owner.onShowComplete(request)
    }
}
