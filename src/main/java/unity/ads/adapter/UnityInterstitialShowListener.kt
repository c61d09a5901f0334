/*
 * Turns Unity show callbacks into calls on a BaseAd owner, using the request and context given at
 * show time. It is open, and UnityInterstitialAd passes itself as the owner. A failure resolves
 * the callback and then reports SHOW_ERROR. A start marks the ad as shown and tracks it. A
 * completion hides the ad.
 */
package unity.ads.adapter

import android.content.Context

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

import app.adnetwork.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

import app.ads.events.AdEvent2

internal open class UnityInterstitialShowListener(
    val owner: BaseAd,
    val request: AdRequest,
    val context: Context
) : IUnityAdsShowListener {

    override fun onUnityAdsShowFailure(
        placementId: String,
        error: UnityAds.UnityAdsShowError,
        message: String
    ) {
        // The callback gets its failed result before the show listener gets the error.
        owner.callback?.onResult(null, false)
        owner.notifyError(owner.adShowedListener, ErrorCode.SHOW_ERROR)
    }

    override fun onUnityAdsShowStart(placementId: String) {
        // onShown runs before trackShown.
        owner.onShown(request)
        owner.trackShown(context)
    }

    override fun onUnityAdsShowClick(placementId: String) {
        // The placement id is ignored, so each click reports one Click event.
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onUnityAdsShowComplete(
        placementId: String,
        state: UnityAds.UnityAdsShowCompletionState
    ) {
        // The completion state is not checked, so skipped and completed shows both end in hideAd.
        owner.hideAd(request)
    }
}
