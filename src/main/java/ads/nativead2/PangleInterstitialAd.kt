/*
 * Wraps a PAG SDK interstitial as a BaseFullScreenAd. load starts PAGInterstitialAd.loadAd only
 * when isReady() is false, clearing any old interstitialAd first. PangleInterstitialLoadListener
 * then writes the result, or null, back into interstitialAd. A ready ad goes to showCached
 * instead, and a canRequest() failure goes to loadFallback. show needs isLoaded, isReady() and an
 * Activity context, then attaches a PangleInterstitialShowListener and lets the SDK display the
 * ad.
 */
package ads.nativead2

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.ads.events.AdEvent2
import ads.fullscreen.BaseFullScreenAd
import ads.mraid.AdConfig
import ads.mraid.AdUtils

class PangleInterstitialAd
constructor(
    id: String,
    timeoutMs: Long,
    clearWhenShown: Long,
    refreshInterval: Long
) : BaseFullScreenAd(id, timeoutMs, clearWhenShown, refreshInterval) {
    // Non-null only between a successful load and the next reload or destroy.
    var interstitialAd: PAGInterstitialAd? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        val context = request.context
        if (isLoaded && isReady()) {
            if (context is Activity) {
                // Copied to a local so the null check and both calls below use one value even if
                // the field is reassigned.
                val interstitialAd = interstitialAd
                if (interstitialAd != null) {
                    interstitialAd.setAdInteractionListener(PangleInterstitialShowListener(this, request, context))
                    interstitialAd.show(context)
                } else {
                    notifyError(adShowedListener, ErrorCode.LOADED_ERROR)
                }
            } else {
                // The SDK show call takes an Activity, so any other context gives SHOW_ERROR.
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            }
        } else {
            val errorCode = if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            notifyError(adShowedListener, errorCode)
        }
    }

    override fun isReady(): Boolean {
        return super.isReady() && interstitialAd != null
    }

    override fun load(request: AdRequest, isLoadOnShow: Boolean) {
        if (canRequest()) {
            if (!isReady()) {
                // Cleared before reloading, so isReady() stays false while the request is in
                // flight.
                interstitialAd = null
                val adRequest = PAGInterstitialRequest()
                val placement = if (AdConfig.isTestMode) "980088188" else adUnitId

                PAGInterstitialAd.loadAd(placement, adRequest, PangleInterstitialLoadListener(this, request, isLoadOnShow))

                reportEvent(AdEvent2.Pa_Requests, null)
            } else {
                showCached(isLoadOnShow, request, true)
            }
        } else {
            loadFallback(request, false)
        }
    }

    override fun destroy() {
        interstitialAd = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("PangleInterstitial")
    }

}
