/*
 * Banners are loaded and shown in two separately timed phases. loadBanner initialises Appodeal on
 * the first call and, on later polls, takes the banner view once it is loaded. showBanner puts
 * that view into the request container or, if it is not yet ready, starts a second countdown that
 * keeps calling back until the banner is loaded or time runs out. bannerView, loadTask and
 * showTask are shared between the phases, and destroy() resets all three.
 */
package ads.appodeal

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BaseBannerAd
import io.weldero.mobile.ads.model.ErrorCode
import app.ads.events.AdEvent2
import app.ads.weldero.AppKeyProvider
import ads.mraid.AdUtils
import ads.mraid.CountdownHelper

/**
 * Appodeal banner shown in the request's container. Loading polls with one CountdownHelper
 * (BannerLoadCallback/BannerLoadAction), showing waits for a loaded banner with another
 * (BannerShowCallback/BannerShowAction).
 */
class BannerAd(
    id: String,
    delay: Long,
    interval: Long,
    expiry: Long,
    val timeoutMillis: Long
) : BaseBannerAd(id, delay, interval, expiry) {

    /**
     * Set by a successful load poll; isReady and showBanner both need it.
     */
    var bannerView: BannerView? = null
    var loadTask: CountdownHelper? = null
    /**
     * Separate from loadTask so a show wait can run after loading has finished.
     */
    var showTask: CountdownHelper? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        if (!isShowable()) {
            request.view?.removeAllViews()
            notifyError(adShowedListener, if (!canRequest()) ErrorCode.REJECT_BY_FREQUENCY else ErrorCode.SHOW_ERROR)
            return
        }
        // show() always passes showOnLoad false; loads that show on completion go through
        // onAdLoaded.
        showBanner(false, request.context, request)
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            loadFallback(request, true)
            return
        }
        if (isReady()) {
            showCached(showOnLoad, request, false)
            return
        }
        request.view?.let {
            // The placeholder uses the request's CTA colour, background and banner tag, and
            // appears only when a container is given.
            showPlaceholder(request.context, it, AdUtils.getColorCta(request), AdUtils.getBackgroundRes(request), AdUtils.getBannerTag(request))
        }
        reportEvent(AdEvent2.Pa_Requests, null)
        loadBanner(showOnLoad, request.context, request)
    }

    override fun isReady(): Boolean = bannerView != null && super.isReady()

    override fun destroy() {
        bannerView = null
        loadTask?.cancel()
        loadTask = null
        showTask?.cancel()
        showTask = null
    }

    override fun getNetworkName(): String = AdUtils.md5OrPlain("AppodealBanner")

    // First call initializes Appodeal and starts the countdown; later calls check whether the banner has loaded
    fun loadBanner(showOnLoad: Boolean, context: Context, request: AdRequest) {
        // The first call only starts the countdown; the banner is looked for on its later
        // callbacks.
        if (loadTask == null) {
            Appodeal.initialize(context, AppKeyProvider.appKey(), Appodeal.BANNER_VIEW)
            loadTask = CountdownHelper(
                timeoutMillis,
                BannerLoadCallback(this, showOnLoad, context, request),
                BannerLoadAction(this, showOnLoad, context, request)
            )
            loadTask?.start()
            return
        }

        // The load countdown is cancelled and cleared before onAdLoaded, so the next load starts
        // afresh.
        if (Appodeal.isLoaded(Appodeal.BANNER_VIEW)) {
            bannerView = Appodeal.getBannerView(context)
            loadTask?.cancel()
            loadTask = null
            onAdLoaded(showOnLoad, request, false)
            return
        }

        // A miss is ignored while the countdown runs; after it stops, destroy() also cancels any
        // show wait.
        val task = loadTask
        if (task != null && !task.isRunning) {
            destroy()
            onLoadFailed(request)
        }
    }

    // Puts the banner into the container once Appodeal has it; until then a countdown checks again
    fun showBanner(showOnLoad: Boolean, context: Context, request: AdRequest) {
        // A missing container stops here, before any wait is started.
        val container = request.view
        if (container == null) {
            BannerNoViewError(this).invoke()
            return
        }
        val banner = bannerView
        // Showing needs both a stored view and Appodeal still reporting the banner loaded.
        if (banner != null && Appodeal.isLoaded(Appodeal.BANNER_VIEW)) {
            showTask?.cancel()
            showTask = null
            (banner.parent as? ViewGroup)?.removeView(banner)
            container.removeAllViews()
            container.addView(banner)
            attachView(context, container)
            if (context is Activity) {
                Appodeal.show(context, Appodeal.BANNER_VIEW, adUnitId)
            }
            onShown(request)
            callback?.onResult(null, false)
            afterShow(container, request)
            return
        }

        // No wait yet starts one; a running wait is left alone; a finished one clears the
        // container and reports the show failure.
        val task = showTask
        if (task == null) {
            showTask = CountdownHelper(
                timeoutMillis,
                BannerShowCallback(this, showOnLoad, context, request),
                BannerShowAction(this, showOnLoad, context, request)
            )
            showTask?.start()
        } else if (!task.isRunning) {
            showTask = null
            container.removeAllViews()
            onShowFailed(request)
            afterShow(container, request)
        }
    }
}
