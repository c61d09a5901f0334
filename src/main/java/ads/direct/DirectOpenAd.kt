package ads.direct

import app.adnetwork.BaseOpenAd
import ads.network.AdContent
import ads.mraid.AdUtils
import io.weldero.mobile.ads.base.AdLoadController
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

/**
 * Rendering happens in load. show only launches the already-built renderer.
 */
class DirectOpenAd(
    id: String,
    cacheDuration: Long,
    retryDuration: Long,
    validityDuration: Long,
    private val adContent: AdContent?
) : BaseOpenAd(id, cacheDuration, retryDuration, validityDuration) {
    private var renderer: AdViewRenderer? = null

    override fun show(request: AdRequest) {
        // The listener is stored first so the failure branch can report through it.
        adShowedListener = request.adShowedListener
        if (adLoaded && isNotExpired()) {
            val context = request.context
            // The callback is bound at show time so playback events reach this request.
            renderer?.playbackCallback = OpenPlaybackCallback(this, request)
            launchDirectAd(
                context, renderer!!,
                AdFormat.Open,
                importantMethodWeakRef
            )
            startExpiryTimer(request)
        } else {
            sendAdShowedFailedCallback(adShowedListener, ErrorCode.SHOW_ERROR)
        }
    }

    override fun load(request: AdRequest, force: Boolean) {
        if (isAvailable()) {
            // The renderer check is made here because this class does not fold it into isAdLoaded.
            // After release, the ad is rendered again.
            if (!isAdLoaded() || renderer == null) {
                val context = request.context
                if (adContent == null) {
                    sendAdLoadedFailedCallback(request)
                } else {
                    val renderer = AdViewRenderer(adContent)
                    this.renderer = renderer
                    renderer.renderAd(context, adContent.creative.directAdEnabled)

                    // The renderer is stored before the loaded callback fires.
                    AdLoadController.callOnAdLoaded(this, force, request)
                }
            } else {
                startCacheTimer(force, request, true)
            }
        } else {
            sendAdUnavailableCallback(request, false)
        }
    }

    override fun release() {
        renderer = null
    }

    override fun getTypeName(): String {
        return AdUtils.getMD5("DirectAdOpen")
    }

    /**
     * Returns false when there is no content.
     */
    override fun isDirectAdEnabled(): Boolean {
        return adContent?.creative?.directAdEnabled ?: false
    }

}
