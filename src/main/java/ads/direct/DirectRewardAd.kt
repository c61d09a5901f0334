/*
 * Adapts already-fetched AdContent to the base rewarded lifecycle. load renders once through
 * AdViewRenderer and reports it loaded; a load while the ad is ready reuses the render through
 * showCached. show attaches a RewardedHideAction to the renderer and launches it through
 * DirectAdLauncher, so a load must have succeeded first. destroy drops the renderer, which makes
 * isReady false and forces a fresh render on the next load.
 */
package ads.direct

import app.adnetwork.BaseRewardedAd
import ads.network.AdContent
import ads.mraid.AdUtils
import io.weldero.mobile.ads.base.AdLoadController
import ads.network.AdFormat
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

class DirectRewardAd(
    id: String,
    cacheDuration: Long,
    retryDuration: Long,
    validityDuration: Long,
    private val adContent: AdContent?
) : BaseRewardedAd(id, cacheDuration, retryDuration, validityDuration) {
    /**
     * Set by load and cleared by destroy; isReady requires it.
     */
    private var renderer: AdViewRenderer? = null

    override fun show(request: AdRequest) {
        // Stored before the readiness check so a show failure reaches this request's listener.
        adShowedListener = request.adShowedListener
        if (isReady()) {
            val context = request.context
            // Set before launch so the shown ad can hide itself through this request.
            renderer?.hideAction = RewardedHideAction(this, request)
            // isReady already requires a renderer, so the !! holds on this path.
            DirectAdLauncher.launch(
                context, renderer!!,
                AdFormat.Rewarded,
                adUnitId
            )
            onShown(request)
        } else {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        }
    }

    override fun load(request: AdRequest, force: Boolean) {
        // When a request is not allowed, the fallback path runs and nothing is rendered.
        if (canRequest()) {
            if (!isReady()) {
                val context = request.context

                // Null content fails the load without creating a renderer.
                if (adContent == null) {
                    onLoadFailed(request)
                } else {
                    val renderer = AdViewRenderer(adContent)
                    this.renderer = renderer
                    renderer.renderAd(context, adContent.creative.directAdEnabled)

                    // The renderer is stored before this call, so isReady already returns true.
                    onAdLoaded(force, request, true)
                }
            } else {
                showCached(force, request, true)
            }
        } else {
            loadFallback(request, false)
        }
    }

    /**
     * After destroy clears the renderer, this returns false and the next load renders again.
     */
    override fun isReady(): Boolean {
        return super.isReady() && renderer != null
    }

    override fun destroy() {
        renderer = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("DirectAdReward")
    }

    fun isDirectAdEnabled(): Boolean {
        // Missing content reads as false.
        return adContent?.creative?.directAdEnabled ?: false
    }
}
