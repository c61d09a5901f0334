package unity.ads.adapter

import android.app.Activity

import com.unity3d.ads.UnityAds

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

import app.adnetwork.BaseAd
import ads.mraid.AdConfig
import util.md5OrPlain
import events.AdEvent

internal class UnityInterstitialAd(
    id: String,
    interval: Long,
    cooldown: Long,
    expiration: Long
) : BaseAd(id, interval, cooldown, expiration) {

    override fun show(request: AdRequest) {
        val activity = request.context
        adShowedListener = request.adShowedListener
        // Readiness is checked before the Activity test. A non-Activity context gets the
        // frequency-aware error instead.
        if (!isReady()) {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        } else if (activity is Activity) {
            val showListener = UnityInterstitialShowListener(this@UnityInterstitialAd, request, activity)
            UnityAds.show(activity, adUnitId, showListener)
        } else {
            notifyError(
                adShowedListener, if (isAllowed) {
                    ErrorCode.SHOW_ERROR
                } else {
                    ErrorCode.REJECT_BY_FREQUENCY
                }
            )
        }
    }

    /**
     * This needs both the base check and a completed load.
     */
    override fun hasAd(): Boolean {
        return super.hasAd() && isLoaded
    }

    override fun load(request: AdRequest, preload: Boolean) {
        if (!isAllowed) {
            handleNotReady(request, false)
        } else if (hasAd()) {
            handleLoaded(preload, request, true)
        } else {
            // This is cleared before requesting, so hasAd stays false while the load is in flight.
            isLoaded = false
            // Test mode loads a fixed test placement name instead of adUnitId.
            val adUnit = if (AdConfig.isTestMode) "Interstitial_Android" else adUnitId
            UnityAds.load(adUnit, UnityInterstitialLoadListener(this, preload, request))
            notifyEvent(AdEvent.Pa_Requests, null)
        }
    }

    override fun getAdName(): String {
        return "UnityInterstitial".md5OrPlain()
    }
}
