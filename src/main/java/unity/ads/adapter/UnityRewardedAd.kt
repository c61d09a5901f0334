/*
 * Shows Unity rewarded ads on top of RewardedAdBase. load either reuses a ready ad through
 * showCached or calls UnityAds.load. show checks that the ad is showable and ready and that the
 * context is an Activity before it calls UnityAds.show.
 */
package unity.ads.adapter

import android.app.Activity

import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

import app.adnetwork.RewardedAdBase
import ads.mraid.AdConfig
import ads.mraid.AdUtils
import app.ads.events.AdEvent2

/**
 * Rewarded adapter. Loading and showing go through UnityAds, with UnityInterstitialLoadListener and
 * RewardedShowListener reporting back.
 */
internal class UnityRewardedAd(
    id: String,
    interval: Long,
    cooldown: Long,
    expiration: Long
) : RewardedAdBase(id, interval, cooldown, expiration) {

    override fun show(request: AdRequest) {
        val activity = request.context
        adShowedListener = request.adShowedListener
        // A failure of any of the three checks leads to the same error choice. For example, with a
        // context that is not an Activity while requests are allowed, the result is SHOW_ERROR.
        if (!isShowable() || !isReady() || activity !is Activity) {
            notifyError(
                adShowedListener, if (canRequest()) {
                    ErrorCode.SHOW_ERROR
                } else {
                    ErrorCode.REJECT_BY_FREQUENCY
                }
            )
        } else {
            // This shows with default UnityAdsShowOptions.
            // The same placement as load, so test mode shows the placement it loaded.
            val adUnitId = if (AdConfig.isTestMode) "Rewarded_Android" else this.adUnitId
            UnityAds.show(activity, adUnitId, UnityAdsShowOptions(),
                RewardedShowListener(this, request, activity))
        }
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            // When requests are not allowed, the load goes to loadFallback with false and sends
            // nothing to Unity.
            loadFallback(request, false)
        } else if (isReady()) {
            // A ready ad is reused through showCached with true instead of being loaded again.
            showCached(showOnLoad, request, true)
        } else {
            val adUnit = if (AdConfig.isTestMode) "Rewarded_Android" else adUnitId
            // The interstitial load listener fits here because its owner is typed as BaseAd. It
            // reports success or failure with this request and the showOnLoad flag.
            UnityAds.load(adUnit, UnityInterstitialLoadListener(this, showOnLoad, request))
            reportEvent(AdEvent2.Pa_Requests, null)
        }
    }

    override fun getNetworkName(): String {
        // The name passes through AdUtils.md5OrPlain, as in the other Unity adapters.
        return AdUtils.md5OrPlain("UnityReward")
    }
}
