/*
 * Fetches the HTML at adUnitId on the IO dispatcher. Back on mainScope, it loads the HTML into a
 * new MraidWebView with a bridge built from the request's screen metrics, then reports the load.
 * show moves that view into the request's container, and dismiss removes it when the creative
 * closes itself. adView is the shared state: isReady requires it, and destroy releases and clears
 * it. AdControllerHandle lets the bridge set isOpen and resize the view.
 */
package ads.nativead

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import ads.mraid.AppOrientation
import ads.mraid.CurrentAppOrientation
import ads.mraid.ExpandProperties
import ads.mraid.MraidBridge
import ads.mraid.MraidPosition
import ads.mraid.MraidSize
import ads.mraid.MraidState
import ads.mraid.MraidWebView
import ads.mraid.OrientationProperties
import ads.mraid.PlacementType
import ads.mraid.ResizeProperties
import app.adnetwork.AdNetworkBase
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * ORTB banner: adUnitId is the URL of the partner unit's HTML creative. The page is fetched at load
 * and shown in an MraidWebView with its MraidBridge, in the request's view.
 */
open class OrtbBannerAd(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    AdNetworkBase(adUnitId, timeDelay, loadTimeout, cacheTime) {

    /** True once the creative has expanded; the bridge clears it on close. */
    var isOpen = false
    private var adView: MraidWebView? = null

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            // A refused request goes straight to loadFallback, and no HTML is fetched.
            loadFallback(request, true)
            return
        }
        if (isReady()) {
            // A view from an earlier load is reused, so the page is not fetched again.
            showCached(showOnLoad, request, false)
            return
        }
        WeldeRoAd.instance.mainScope.launch {
            // runCatching turns any fetch failure, such as a bad URL or a network error, into
            // null. readText decodes the body as UTF-8.
            val html = withContext(Dispatchers.IO) { runCatching { URL(adUnitId).readText() }.getOrNull() }
            if (html == null) {
                onLoadFailed(request)
                return@launch
            }
            // Execution is back on mainScope's dispatcher here, and the WebView is created with
            // the request's context.
            val webView = MraidWebView(request.context, null)
            webView.loadAd(html, createBridge(request, webView))
            // adView is set before onAdLoaded, so isReady already sees the view when onAdLoaded
            // runs.
            adView = webView
            onAdLoaded(showOnLoad, request, false)
        }
    }

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        val container = request.view
        val view = adView
        // A missing container is reported as NO_VIEW_TO_ATTACH before readiness is checked, so it
        // takes precedence over SHOW_ERROR.
        if (container == null) {
            notifyError(adShowedListener, ErrorCode.NO_VIEW_TO_ATTACH)
        } else if (isShowable() && view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            // The view was taken from any earlier parent just above, because addView throws
            // IllegalStateException for a child that still has a parent. removeAllViews then
            // clears whatever the container held.
            container.removeAllViews()
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            attachView(request.context, container)
            onShown(request)
            callback?.onResult(null, request.isAllowLoadNext)
            afterShow(container, request)
        } else {
            // This follows the same rule as InterstitialAd: SHOW_ERROR while canRequest() holds,
            // and REJECT_BY_FREQUENCY otherwise.
            notifyError(adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        }
    }

    /**
     * The creative closed itself: its view leaves the screen and the show listener gets code.
     */
    fun dismiss(view: View?, code: ErrorCode) {
        // The work is posted to the main looper because bridge calls arrive off the main thread. A
        // null view, or one without a parent, only triggers the notification.
        Handler(Looper.getMainLooper()).post {
            (view?.parent as? ViewGroup)?.removeView(view)
            // The close is reported through notifyError with the given code, not through hideAd.
            notifyError(adShowedListener, code)
        }
    }

    override fun isReady(): Boolean = super.isReady() && adView != null

    override fun destroy() {
        super.destroy()
        // super.destroy runs first. The WebView is then destroyed and cleared, so isReady is false
        // afterwards.
        adView?.destroy()
        adView = null
    }

    /** Sizes in dp; the position is the request view's size. */
    private fun createBridge(request: AdRequest, webView: MraidWebView): MraidBridge {
        val metrics = request.context.resources.displayMetrics
        // Pixels are divided by density and truncated: 1080 x 2400 px at density 2.75 gives 392 x
        // 872 dp.
        val screen = MraidSize((metrics.widthPixels / metrics.density).toInt(), (metrics.heightPixels / metrics.density).toInt())
        // A null request view, or one not yet laid out, gives a 0 x 0 position.
        val position = MraidPosition(((request.view?.width ?: 0) / metrics.density).toInt(), ((request.view?.height ?: 0) / metrics.density).toInt())
        // ORIENTATION_UNDEFINED or any other value maps to None.
        val orientation = when (request.context.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> AppOrientation.Landscape
            Configuration.ORIENTATION_PORTRAIT -> AppOrientation.Portrait
            else -> AppOrientation.None
        }
        // The expand size covers the whole screen, modal and without custom close. The resize
        // defaults to the position size, anchored top-right.
        return MraidBridge(
            MraidState.Default,
            ExpandProperties(screen.width, screen.height, false, true),
            ResizeProperties(position.width, position.height, "top-right", false),
            OrientationProperties(true, "none"),
            PlacementType.Inline,
            CurrentAppOrientation(orientation),
            screen,
            screen,
            position,
            position,
            AdControllerHandle(this, webView)
        )
    }
}
