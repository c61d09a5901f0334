/*
 * Connects a Facebook Audience Network rewarded video to the shared rewarded-ad base. load either
 * hands an already loaded ad to showCached or builds a new RewardedVideoAd, whose
 * RewardedAdListener reports load, failure, clicks and close back to this provider. The rewardedAd
 * field is shared by load, show and destroy, so show plays only after a load has set isLoaded.
 */
package app.ads.render

import android.app.Activity
import app.ads.events.AdEvent2
import app.adnetwork.RewardedAdBase
import com.facebook.ads.RewardedVideoAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.mraid.AdUtils

class RewardedAdProvider(adId: String, asRate: Long, showDelay: Long, failDelay: Long) :
    RewardedAdBase(adId, asRate, showDelay, failDelay) {
    var rewardedAd: RewardedVideoAd? = null
    override fun getNetworkName(): String = AdUtils.md5OrPlain("FanReward")

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        // Showing needs an Activity context as well as a showable, loaded ad; any other context
        // falls to the error branch.
        if (isShowable() && isLoaded && context is Activity) {
            val isShown = rewardedAd?.show()
            // false (e.g. the ad has expired) or null (no rewardedAd): not shown, the ad is dropped.
            if (isShown == true) {
                trackShown(context)
                onShown(request)
            } else
                onShowFailed(request)
        } else {
            // A frequency rejection is reported only when canRequest() fails; any other unready state
            // is a show error.
            val error = if (!canRequest()) ErrorCode.REJECT_BY_FREQUENCY else ErrorCode.SHOW_ERROR
            notifyError(adShowedListener, error)
        }
    }

    override fun load(request: AdRequest, isAutoShow: Boolean) {
        val context = request.context
        if (canRequest()) {
            if (isLoaded) {
                showCached(isAutoShow, request, true)
                return
            }
            // Each uncached load builds a new ad object for adUnitId, and its listener carries
            // isAutoShow into onAdLoaded.
            rewardedAd = RewardedVideoAd(context, adUnitId)
            rewardedAd?.loadAd(
                rewardedAd?.buildLoadAdConfig()?.withAdListener(
                    RewardedAdListener(this, request, isAutoShow)
                )?.build()
            )
            reportEvent(AdEvent2.Pa_Requests, null)
        } else {
            loadFallback(request, false)
        }
    }

    /**
     * Clearing the reference means the next uncached load starts from a new RewardedVideoAd.
     */
    override fun destroy() {
        rewardedAd?.destroy()
        rewardedAd = null
    }
}
