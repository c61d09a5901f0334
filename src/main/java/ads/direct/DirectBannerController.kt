/*
 * Serves one direct banner. load() draws a size-matched shimmer into the container, then builds a
 * DirectBannerAd renderer from the response's creative and binds it to the request. show() moves
 * the renderer's root view into the container and binds the ad_body text. The renderer field is
 * the only state passed from load to show; while it exists, further loads go to showCached.
 * reload() hands clearing to ClearAdViewJob on the SDK's main scope.
 */
package ads.direct

import android.widget.TextView
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import kotlinx.coroutines.launch
import ads.mraid.AdUtils
import ads.network.AdContent
import app.adnetwork.AdNetworkBase

/**
 * Serves one direct banner ad from adResponse. It counts as available only when the response, its
 * creative and the creative's directAdEnabled flag are all present.
 */
internal class DirectBannerController(
    id: String,
    version: Long,
    requestTime: Long,
    loadedTime: Long,
    internal val adResponse: AdContent?
) : AdNetworkBase(id, version, requestTime, loadedTime) {
    /**
     * Null until a load finds a creative; show() treats null as SHOW_ERROR.
     */
    internal var renderer: DirectBannerAd? = null
    val isDirectAdEnabled: Boolean
        get() = adResponse?.creative?.directAdEnabled ?: false

    override fun show(request: AdRequest) {
        val rootLayout = request.view
        val context = request.context
        adShowedListener = request.adShowedListener
        val r = renderer
        // Showing needs both frequency permission and a renderer left by an earlier load.
        if (canRequest() && r != null) {
            if (rootLayout != null) {
                // A missing load callback also ends up reported as a show error
                r.rootView?.let { adContent ->
                    // The ad takes the place of the placeholder shown while loading.
                    rootLayout.removeAllViews()
                    rootLayout.addView(adContent)

                    // The renderer's root view is expected to hold R.id.ad_body; that view, the
                    // request and the container go to bindTitle.
                    val banner = adContent.findViewById<TextView>(R.id.ad_body)

                    renderer?.bindTitle(request, banner, rootLayout)

                    System.currentTimeMillis()
                    onShown(request)

                    // After an impression, a fresh request preloads the next ad. The callback's
                    // flag tells whether that reload was started.
                    if (request.isAllowLoadNext) {
                        // renderer is still set, so this view-less request goes straight to
                        // showCached with showOnLoad false, provided canRequest() still holds.
                        load(AdRequest(AdRequest.Builder(context)), false)
                        callback?.onResult(null, true)
                    } else {
                        callback?.onResult(null, false)
                    }
                } ?: notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            } else {
                // A missing container skips notifyError and reaches the listener directly.
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
        } else {
            // Clearing the root keeps no stale ad on screen. The error code separates a frequency
            // rejection from a missing renderer.
            rootLayout?.removeAllViews()
            notifyError(
                adShowedListener,
                if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }

        // This runs whenever a view was given, including after the error paths above.
        rootLayout?.let {
            afterShow(it, request)
        }
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        // A frequency rejection happens before any shimmer is drawn.
        if (canRequest().not()) {
            loadFallback(request, true)
            return
        }
        val requestConfig = request
        val container = requestConfig.view
        val ctx = requestConfig.context
        // An existing renderer is reused, so a second load shows the cached ad instead of building
        // again.
        if (renderer != null) {
            showCached(showOnLoad, requestConfig, false)
            return
        }

        // A request with no container, like the reload from show(), skips the shimmer and only
        // binds.
        if (container != null) {
            val type = AdUtils.getBannerTag(requestConfig)
            // Size index 1 gets the medium shimmer and 2 the big one. Any other value falls back
            // to small.
            when (BannerSizeMap.`$EnumSwitchMapping$0`[type.ordinal]) {
                1 -> showShimmer(ctx, container, R.layout.weldero_shimmer_native_medium,
                    AdUtils.getColorCta(requestConfig), AdUtils.getBackgroundRes(requestConfig))
                2 -> showShimmer(ctx, container, R.layout.weldero_shimmer_native_big,
                    AdUtils.getColorCta(requestConfig), AdUtils.getBackgroundRes(requestConfig))
                else-> showShimmer(ctx, container, R.layout.weldero_shimmer_native_small,
                    AdUtils.getColorCta(requestConfig), AdUtils.getBackgroundRes(requestConfig))
            }
        }

        val creative = adResponse?.creative
        // No renderer is stored here, so a later load tries the creative again.
        if (creative == null) {
            loadFallback(request, true)
            return
        }
        // The renderer gets this controller, the request's context and the creative; binding to
        // the request comes before success is reported.
        renderer = DirectBannerAd(this, request.context, creative)
        renderer?.bindBannerAd(requestConfig)
        onAdLoaded(showOnLoad, requestConfig, false)
    }

    fun reload() {
        // Clearing touches views, so it is launched on the main scope.
        WeldeRoAd.instance.mainScope.launch { ClearAdViewJob(this@DirectBannerController).clear() }
    }
}
