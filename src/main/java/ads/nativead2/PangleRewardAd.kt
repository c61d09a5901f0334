/*
 * Wraps a Pangle rewarded ad in the rewarded base class, following the app-open flow. load reuses
 * a loaded ad via showCached or requests a new one through RewardedLoadCallback, which stores the
 * ad in rewardedAd. show attaches a RewardedInteractionCallback when the ad is ready and loaded
 * and the context is an Activity. That callback clears rewardedAd once the ad is shown or
 * dismissed.
 */
package ads.nativead2

import android.app.Activity

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest

import app.adnetwork.RewardedAdBase
import app.ads.events.AdEvent2
import ads.mraid.AdConfig
import ads.mraid.AdUtils

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

class PangleRewardAd(
    mediationId: String,
    hits: Long,
    interval: Long,
    freqCap: Long
) : RewardedAdBase(mediationId, hits, interval, freqCap) {

    var rewardedAd: PAGRewardedAd? = null

    override fun show(req: AdRequest) {
        val context = req.context
        adShowedListener = req.adShowedListener
        // rewardedAd is not tested for null here, so a null ad reaches the elvis below and reports
        // SHOW_ERROR.
        if (isReady() && isLoaded && context is Activity) {
            rewardedAd?.setAdInteractionListener(RewardedInteractionCallback(this, req, context))
                ?: notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            rewardedAd?.show(context)
        } else {
            val err = if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            notifyError(adShowedListener, err)
        }
    }

    override fun load(req: AdRequest, shouldShow: Boolean) {
        if (canRequest()) {
            // Only isLoaded decides reuse; the rewardedAd reference itself is not checked.
            if (isLoaded) {
                showCached(shouldShow, req, true)
            } else {
                // No timeout is set on this request, unlike the app-open load.
                val loadReq = PAGRewardedRequest()
                // Test mode replaces the configured unit with a fixed test unit.
                val unit = if (AdConfig.isTestMode) "980088192" else adUnitId
                PAGRewardedAd.loadAd(unit, loadReq, RewardedLoadCallback(this, req, shouldShow))
                reportEvent(AdEvent2.Pa_Requests, null)
            }
        } else loadFallback(req, true)
    }

    override fun destroy() {
        rewardedAd = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("PangleReward")
}
