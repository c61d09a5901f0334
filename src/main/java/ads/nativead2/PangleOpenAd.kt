/*
 * Wraps a Pangle app-open ad in the shared ad-manager base. load either reuses a loaded ad through
 * showCached, or drops the old reference and requests a new ad that reports back to
 * PangleAppOpenListener. show attaches an OpenInteractionCallback and displays the ad only when it
 * is loaded, ready and the request context is an Activity; otherwise it reports an error.
 * appOpenAd is the state these listeners share, and destroy clears it.
 */
package ads.nativead2

import android.app.Activity

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest

import app.adnetwork.AdManagerBase
import app.ads.events.AdEvent2
import ads.mraid.AdConfig
import ads.mraid.AdUtils

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

class PangleOpenAd(
    mediationId: String,
    hits: Long,
    interval: Long,
    freqCap: Long
) : AdManagerBase(mediationId, hits, interval, freqCap) {

    var appOpenAd: PAGAppOpenAd? = null

    override fun show(req: AdRequest) {
        val context = req.context
        adShowedListener = req.adShowedListener
        if (appOpenAd != null && isLoaded && isReady() && context is Activity) {
            // If appOpenAd is null here, the elvis branch reports SHOW_ERROR and the safe call
            // below does nothing.
            appOpenAd?.setAdInteractionListener(OpenInteractionCallback(this, req, context)) ?: notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            appOpenAd?.show(context)
        } else {
            // Frequency rules decide the error: a request still allowed means a show error,
            // otherwise REJECT_BY_FREQUENCY.
            val err = if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            notifyError(adShowedListener, err)
        }
    }

    override fun load(req: AdRequest, shouldShow: Boolean) {
        if (canRequest()) {
            if (appOpenAd != null && isLoaded) {
                showCached(shouldShow, req, true)
            } else {
                // A reference that is not loaded is discarded before a fresh request is made.
                appOpenAd = null
                val loadReq = PAGAppOpenRequest()
                loadReq.setTimeout(3000)
                // Test mode swaps the configured ad unit for a fixed test unit.
                val unit = if (AdConfig.isTestMode) "890000078" else adUnitId
                PAGAppOpenAd.loadAd(unit, loadReq, PangleAppOpenListener(this, req, shouldShow))
                reportEvent(AdEvent2.Pa_Requests, null)
            }
        } else loadFallback(req, true)
    }

    override fun destroy() {
        appOpenAd = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("PangleOpen")
}
