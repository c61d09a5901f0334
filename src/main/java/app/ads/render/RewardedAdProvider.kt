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
    override fun providerName(): String = AdUtils.md5("FanReward")

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        if (isReady() && isLoaded() && context is Activity) {
            val isShown = rewardedAd?.show()
            startShow(context)
            onAdStarted(request)
            // isShown is null only when rewardedAd is null; startShow and onAdStarted have already
            // run by then.
            if (isShown == null)
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        } else {
            // A frequency rejection is reported only when canLoad() fails; any other unready state
            // is a show error.
            val error = if (!canLoad()) ErrorCode.REJECT_BY_FREQUENCY else ErrorCode.SHOW_ERROR
            notifyError(adShowedListener, error)
        }
    }

    override fun load(request: AdRequest, isAutoShow: Boolean) {
        val context = request.context
        if (canLoad()) {
            // An ad that is already loaded is reused, and no new RewardedVideoAd is requested.
            if (isLoaded()) {
                handleLoaded(isAutoShow, request, true)
                return
            }
            rewardedAd = RewardedVideoAd(context, adId)
            rewardedAd?.loadAd(
                rewardedAd?.buildLoadAdConfig()?.withAdListener(
                    RewardedAdListener(this, request, isAutoShow)
                )?.build()
            )
            trackEvent(AdEvent2.Pa_Requests, null)
        } else {
            showOrQueue(request, false)
        }
    }

    override fun destroy() {
        rewardedAd?.destroy()
        rewardedAd = null
    }
}
