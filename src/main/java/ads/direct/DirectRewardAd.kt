package ads.direct

import app.adnetwork.BaseRewardedAd
import ads.network.AdContent
import ads.mraid.AdUtils
import io.weldero.mobile.ads.base.AdLoadController
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

/**
 * Rendering happens in load. show only launches the already-built renderer.
 */
class DirectRewardAd(
    id: String,
    cacheDuration: Long,
    retryDuration: Long,
    validityDuration: Long,
    private val adContent: AdContent?
) : BaseRewardedAd(id, cacheDuration, retryDuration, validityDuration) {
    private var renderer: AdViewRenderer? = null

    override fun show(request: AdRequest) {
        // The listener is stored first so the failure branch can report through it.
        adShowedListener = request.adShowedListener
        if (adLoaded && isNotExpired()) {
            val context = request.context
            // The callback is bound at show time so playback events reach this request.
            renderer?.playbackCallback = RewardedPlaybackCallback(this, request)
            launchDirectAd(
                context, renderer!!,
                AdFormat.Rewarded,
                importantMethodWeakRef
            )
            startExpiryTimer(request)
        } else {
            sendAdShowedFailedCallback(adShowedListener, ErrorCode.SHOW_ERROR)
        }
    }

    override fun load(request: AdRequest, force: Boolean) {
        if (isAvailable()) {
            // An ad that is already loaded only restarts the cache timer, with no re-render.
            if (!isAdLoaded()) {
                val context = request.context

                if (adContent == null) {
                    sendAdLoadedFailedCallback(request)
                } else {
                    val renderer = AdViewRenderer(adContent)
                    this.renderer = renderer
                    renderer.renderAd(context, adContent.creative.directAdEnabled)

                    // The renderer is stored before this call, so isAdLoaded already returns true.
                    AdLoadController.callOnAdLoaded(this, force, request)
                }
            } else {
                startCacheTimer(force, request, true)
            }
        } else {
            sendAdUnavailableCallback(request, false)
        }
    }

    /**
     * After release clears the renderer, this returns false and the next load renders again.
     */
    override fun isAdLoaded(): Boolean {
        return super.isAdLoaded() && renderer != null
    }

    override fun release() {
        renderer = null
    }

    override fun getTypeName(): String {
        return AdUtils.getMD5("DirectAdReward")
    }

    /**
     * Returns false when there is no content.
     */
    override fun isDirectAdEnabled(): Boolean {
        return adContent?.creative?.directAdEnabled ?: false
    }
}
