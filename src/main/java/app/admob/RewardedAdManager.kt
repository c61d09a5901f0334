/*
 * Loads and shows one Google Mobile Ads rewarded ad under the limits of RewardedAdBase. load
 * reuses the held rewardedAd through showCached, or starts RewardedAd.load with a
 * RewardedLoadCallback that stores the result in rewardedAd. show attaches a
 * RewardedContentCallback and displays the ad on an Activity; rewardedAd is shared with both
 * callbacks.
 */
package app.admob

import android.app.Activity
import ads.mraid.AdConfig
import ads.mraid.AdUtils
import app.adnetwork.RewardedAdBase
import app.ads.events.AdEvent2
import com.google.android.gms.ads.rewarded.RewardedAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.model.RewardModel

internal class RewardedAdManager(adUnitId:String, expiryDuration:Long, showInterval:Long, loadInterval:Long) :
    RewardedAdBase(adUnitId, expiryDuration, showInterval, loadInterval)
{
    var rewardedAd: RewardedAd? = null

    override fun load(request:AdRequest, showOnLoad:Boolean) {
        val context = request.context
        if (canRequest())
        {
            // The cached ad is used only when one is held and still valid; otherwise a new load starts.
            if (rewardedAd != null && isReady())
            {
                showCached(showOnLoad, request, true)
            } else
            {
                val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
                // In test mode a fixed unit id replaces adUnitId; Pa_Requests is reported right
                // after, before the load result arrives.
                RewardedAd.load(
                    context,
                    if (AdConfig.isTestMode) "ca-app-pub-3940256099942544/5224354917" else adUnitId,
                    adRequest,
                    RewardedLoadCallback(this, request, showOnLoad)
                )
                reportEvent(AdEvent2.Pa_Requests, null)
            }
        } else
        {
            loadFallback(request, false)
        }
    }

    override fun show(request:AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        // A non-Activity context, like a failed limit or readiness check, goes to the error
        // branch.
        if (isShowable() && isReady() && context is Activity)
        {
            rewardedAd?.setFullScreenContentCallback( RewardedContentCallback(this, request, context) )
            // No ad to show: report the failure to the listener
            rewardedAd?.show(context) { reward ->
                adShowedListener?.onAdHide(
                    RewardModel(reward.type, reward.amount)
                )
            } ?: notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            // The callback gets (null, false) once the show call has been made, whether or not an
            // ad was held.
            callback?.onResult(null, false)
        } else
        {
            notifyError(
                adShowedListener,
                if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun destroy() {
        rewardedAd = null
    }

    override fun getNetworkName():String
    {
        return AdUtils.md5OrPlain("AdmobReward")
    }
}
