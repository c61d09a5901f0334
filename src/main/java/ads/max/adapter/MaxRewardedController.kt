/*
 * Wraps an AppLovin MAX rewarded ad in the RewardedAdBase flow. load gets a MaxRewardedAd for the
 * ad unit, attaches a MaxRewardedListener and revenue reporting, and starts the request. show
 * displays the ad when the base checks pass and the context is an Activity. If an ad is already
 * loaded, load answers from it instead of asking again, and with isAutoLoad it goes straight on to
 * show.
 */
package ads.max.adapter

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxRewardedAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.adnetwork.RewardedAdBase
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdUtils

class MaxRewardedController(
    id: String,
    firstDelayInMillis: Long,
    periodInMillis: Long,
    impLimit: Long
) : RewardedAdBase(id, firstDelayInMillis, periodInMillis, impLimit) {
    @JvmField
    var rewardedAd: MaxRewardedAd? = null
    override fun show(adRequest: AdRequest) {
        val activity = adRequest.context
        adShowedListener = adRequest.adShowedListener
        if (!isShowable() || !isLoaded || activity !is Activity) {
            // Example: an Activity with the frequency check failing gives REJECT_BY_FREQUENCY, and
            // a non-Activity context with canRequest true gives SHOW_ERROR.
            val errorCode = if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            notifyError(
                adShowedListener,
                errorCode
            )
            return
        }

        // If the checks pass but no rewardedAd is held, the caller still gets SHOW_ERROR.
        rewardedAd?.also {
            it.showAd()
        } ?: run {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        }
    }


    override fun load(adRequest: AdRequest, isAutoLoad: Boolean) {
        val activity = adRequest.context
        val adLoaderListener = adRequest.adLoaderListener

        if (!canRequest()) {
            loadFallback(adRequest, false)
            return
        }

        // An already loaded ad has three outcomes. Auto-load reports loaded and shows at once, a
        // manual load reports loaded if isReady passes, and anything else gets LOADED_ERROR.
        if (isLoaded) {
            if (isAutoLoad) {
                adLoaderListener?.onLoaded()
                show(adRequest)
            } else if (isReady()) {
                adLoaderListener?.onLoaded()
            } else {
                notifyLoadError(adLoaderListener, ErrorCode.LOADED_ERROR)
            }
            return
        }

        // A context that is not an Activity fails the load with LOADED_ERROR and sends no request
        // or Pa_Requests event.
        if (activity is Activity) {
            val instance = MaxRewardedAd.getInstance(adUnitId, activity)
            instance.setListener(MaxRewardedListener(this, isAutoLoad, adRequest, activity))
            rewardedAd = instance
            instance.setAdReviewListener { s, maxAd -> onAdRevenue(this, s, maxAd) }
            rewardedAd?.loadAd()
            reportEvent(AdEvent2.Pa_Requests, null)
        } else {
            notifyLoadError(adLoaderListener, ErrorCode.LOADED_ERROR)
        }
    }

    override fun destroy() {
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("MAXReward")

    private companion object {
        fun onAdRevenue(
            adNetworkBase: MaxRewardedController,
            s: String,
            impressionData: MaxAd
        ) {
            val params = Bundle().apply {

            }
            adNetworkBase.reportEvent(
                AdEvent2.Est_Earning,
                AdRevenue(
                    impressionData.revenue,
                    "USD"
                )
            )
        }
    }
}
