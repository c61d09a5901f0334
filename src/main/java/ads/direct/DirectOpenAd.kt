/*
 * Runs the same render-once, launch-on-show flow as the other direct full-screen ads, for the
 * app-open format with an OpenAdHideAction. isReady is inherited unchanged here, so show and load
 * each check the renderer themselves before they use or reuse it.
 */
package ads.direct

import app.adnetwork.BaseOpenAd
import ads.network.AdContent
import ads.mraid.AdUtils
import io.weldero.mobile.ads.base.AdLoadController
import ads.network.AdFormat
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

class DirectOpenAd(
    id: String,
    cacheDuration: Long,
    retryDuration: Long,
    validityDuration: Long,
    private val adContent: AdContent?
) : BaseOpenAd(id, cacheDuration, retryDuration, validityDuration) {
    /**
     * Set by load and cleared by destroy.
     */
    private var renderer: AdViewRenderer? = null

    override fun show(request: AdRequest) {
        // Stored first so that a show failure reaches this request's listener.
        adShowedListener = request.adShowedListener
        // The explicit renderer check is what keeps the !! below non-null after destroy.
        if (isReady() && renderer != null) {
            val context = request.context
            // Set before launch so the shown ad can hide itself through this request.
            renderer?.hideAction = OpenAdHideAction(this, request)
            DirectAdLauncher.launch(
                context, renderer!!,
                AdFormat.App_Open,
                adUnitId
            )
            onShown(request)
        } else {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        }
    }

    override fun load(request: AdRequest, force: Boolean) {
        if (canRequest()) {
            // The renderer check is made here because this class does not fold it into isReady.
            // After destroy, the ad is rendered again.
            if (!isReady() || renderer == null) {
                val context = request.context
                // Null content fails the load without creating a renderer.
                if (adContent == null) {
                    onLoadFailed(request)
                } else {
                    val renderer = AdViewRenderer(adContent)
                    this.renderer = renderer
                    renderer.renderAd(context, adContent.creative.directAdEnabled)

                    onAdLoaded(force, request, true)
                }
            } else {
                showCached(force, request, true)
            }
        } else {
            // When a request is not allowed, the fallback path runs and nothing is rendered.
            loadFallback(request, false)
        }
    }

    override fun destroy() {
        renderer = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("DirectAdOpen")
    }

    fun isDirectAdEnabled(): Boolean {
        // Missing content reads as false.
        return adContent?.creative?.directAdEnabled ?: false
    }

}
