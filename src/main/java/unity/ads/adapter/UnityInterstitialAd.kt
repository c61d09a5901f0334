/*
 * Loads and shows Unity interstitials by placement id through the static UnityAds API, with no
 * view kept here. load clears isLoaded and calls UnityAds.load with a
 * UnityInterstitialLoadListener. show calls UnityAds.show with a UnityInterstitialShowListener.
 * isReady adds isLoaded to the base check, so load reuses an ad through showCached only while
 * isLoaded is true.
 */
package unity.ads.adapter

import android.app.Activity

import com.unity3d.ads.UnityAds

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

import app.adnetwork.BaseAd
import ads.mraid.AdConfig
import ads.mraid.AdUtils
import app.ads.events.AdEvent2

internal class UnityInterstitialAd(
    id: String,
    interval: Long,
    cooldown: Long,
    expiration: Long
) : BaseAd(id, interval, cooldown, expiration) {

    override fun show(request: AdRequest) {
        val activity = request.context
        adShowedListener = request.adShowedListener
        // When the ad is not showable the result is always SHOW_ERROR. The frequency check applies
        // only in the branch for a context that is not an Activity.
        if (!isShowable()) {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        } else if (activity is Activity) {
            val showListener = UnityInterstitialShowListener(this@UnityInterstitialAd, request, activity)
            // The same placement as load, so test mode shows the placement it loaded.
            val adUnitId = if (AdConfig.isTestMode) "Interstitial_Android" else this.adUnitId
            // From here on, UnityInterstitialShowListener reports show start, failure, click and
            // completion.
            UnityAds.show(activity, adUnitId, showListener)
        } else {
            // UnityAds.show needs an Activity. With any other context, the error code depends on
            // canRequest().
            notifyError(
                adShowedListener, if (canRequest()) {
                    ErrorCode.SHOW_ERROR
                } else {
                    ErrorCode.REJECT_BY_FREQUENCY
                }
            )
        }
    }

    override fun isReady(): Boolean {
        return super.isReady() && isLoaded
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            // When requests are not allowed, the load goes to the fallback with false and sends
            // nothing to Unity.
            loadFallback(request, false)
        } else if (isReady()) {
            // An ad that is already loaded is not requested again. It goes to showCached with
            // true.
            showCached(showOnLoad, request, true)
        } else {
            // This is cleared before requesting, so isReady stays false while the load is in flight.
            isLoaded = false
            val adUnit = if (AdConfig.isTestMode) "Interstitial_Android" else adUnitId
            UnityAds.load(adUnit, UnityInterstitialLoadListener(this, showOnLoad, request))
            reportEvent(AdEvent2.Pa_Requests, null)
        }
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("UnityInterstitial")
    }
}
