/*
 * Holds the load state every loader shares and the steps loaders report through. A subclass's load
 * checks canRequest, then reuses a ready ad via showCached or starts a request whose callbacks
 * call onAdLoaded or onLoadFailed; show leads to onShown, trackShown and hideAd, or to
 * onShowFailed. showCached, hideAd and onShowFailed end in callback.onResult, telling AdNetLoader
 * whether this loader still holds an ad, while load failures go through reportAdNet.failLoad.
 */
package app.adnetwork

import ads.mraid.AdConfig
import ads.network.AdLoadCallback
import ads.network.AdNetLoader
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.model.RewardModel
import util.RequestStore

/**
 * The one base of every network loader that AdNetLoader builds. AdNetLoader sets callback and
 * reportAdNet before each load; subclasses do the network work and report back through the
 * members below. cacheTime is in milliseconds: a loaded ad is usable until loadTime + cacheTime.
 */
abstract class BaseAd(
    val adUnitId: String,
    val timeDelay: Long,
    val loadTimeout: Long,
    val cacheTime: Long
) : AdRequestHandler {

    /**
     * Every onResult call here is skipped while this is null.
     */
    var callback: AdLoadCallback? = null
    /**
     * While null, canRequest allows everything and load errors go straight to the request's
     * listener.
     */
    var reportAdNet: AdNetLoader? = null
    @JvmField
    var adShowedListener: AdShowedListener? = null
    var isLoaded: Boolean = false
    var loadTime: Long = 0L
    /** The request last shown (or loaded): trackShown reads its isAllowLoadNext. */
    private var lastRequest: AdRequest? = null

    abstract override fun load(request: AdRequest, showOnLoad: Boolean)

    abstract override fun show(request: AdRequest)

    open fun destroy() {
        isLoaded = false
    }

    open fun getNetworkName(): String = adUnitId

    /** Has a usable ad: loaded and not expired. */
    open fun isReady(): Boolean = isLoaded && System.currentTimeMillis() - loadTime < cacheTime

    /**
     * Example: with cacheTime 3600000, an ad loaded exactly 3600000 ms ago is not showable, since
     * the age test is strict.
     */
    fun isShowable(): Boolean = canRequest() && isReady()

    /** Frequency rule of this config (util.RequestStore): countShow against maxShow within maxTime. */
    fun canRequest(): Boolean {
        val net = reportAdNet ?: return true
        return RequestStore.canRequest(net.iAdModel.getAdUnitId(), net.configId)
    }

    /** Load succeeded: the ad is cached from now on, then reported (and shown when asked). */
    fun onAdLoaded(showOnLoad: Boolean, request: AdRequest, fullScreen: Boolean) {
        isLoaded = true
        // Stamped before showCached, so isReady already holds if show runs at once.
        loadTime = System.currentTimeMillis()
        AdConfig.log("${getNetworkName()} loaded (fullScreen=$fullScreen)")
        showCached(showOnLoad, request, fullScreen)
    }

    /** Reuse of an ad already loaded: reported loaded again, and shown when asked. */
    fun showCached(showOnLoad: Boolean, request: AdRequest, fullScreen: Boolean) {
        // Kept so a later trackShown can read this request's isAllowLoadNext.
        lastRequest = request
        request.adLoaderListener?.onLoaded()
        // Reports before any show, so AdNetLoader's cachedAd points here; onResult also replays a
        // request that waited for this load.
        callback?.onResult(this, false)
        if (showOnLoad) {
            show(request)
        }
    }

    /** Load failed: LOADED_ERROR with the reject list, so the next config is fetched. */
    fun onLoadFailed(request: AdRequest) {
        // Cleared so isReady is false and the next load sends a new request.
        isLoaded = false
        AdConfig.log("${getNetworkName()} load failed")
        notifyLoadError(request.adLoaderListener, ErrorCode.LOADED_ERROR)
    }

    /** Load or show refused by the frequency rule. */
    fun loadFallback(request: AdRequest, isViewAd: Boolean) {
        AdConfig.log("${getNetworkName()} rejected by frequency (view=$isViewAd)")
        notifyLoadError(request.adLoaderListener, ErrorCode.REJECT_BY_FREQUENCY)
    }

    fun notifyError(listener: AdShowedListener?, code: ErrorCode) {
        listener?.onError(code)
    }

    /** Ends a load with an error (AdNetLoader.failLoad: this config rejected, the load over). */
    fun notifyLoadError(listener: AdLoaderListener?, code: ErrorCode) {
        // When reportAdNet is null, the listener gets the code directly.
        reportAdNet?.failLoad(listener, code) ?: listener?.onError(code)
    }

    /** Shown: the show is counted once per request for the frequency rule. */
    fun onShown(request: AdRequest) {
        lastRequest = request
        if (request.getImpression()) {
            reportAdNet?.let { RequestStore.countShow(it.iAdModel.getAdUnitId(), it.configId) }
            request.updateImpression()
        }
        // Cleared on show, so isReady never offers this same ad again.
        isLoaded = false
        // One hide per show: a rewarded ad's onAdHide(reward), when it comes first, stands for it.
        adShowedListener = adShowedListener?.let { HideOnce((it as? HideOnce)?.listener ?: it) }
        adShowedListener?.onAdShowed()
    }

    /**
     * Passes every AdShowedListener call to the wrapped listener except onAdHide, which goes
     * through only the first time; onShown unwraps an existing HideOnce, so wrappers never nest.
     */
    private class HideOnce(val listener: AdShowedListener) : AdShowedListener by listener {
        private var hidden = false

        override fun onAdHide(reward: RewardModel?) {
            if (!hidden) listener.onAdHide(reward)
            hidden = true
        }
    }

    /**
     * After-show step: preloads the next ad when the shown request allows it. Posted, so that the
     * network's own show callback has finished with the shown ad first.
     */
    fun trackShown(context: Context?) {
        val ctx = context ?: return
        Handler(Looper.getMainLooper()).post {
            if (lastRequest?.isAllowLoadNext == true) {
                // A new request built from the context alone, so the preload carries nothing set
                // on the shown request.
                preload(AdRequest(AdRequest.Builder(ctx)))
            }
        }
    }

    /**
     * Hidden. AdNetLoader keeps this loader only if a preload has already finished, so the next
     * show finds it.
     */
    fun hideAd(request: AdRequest) {
        adShowedListener?.onAdHide(null)
        // The preload flag passed on is the request's isAllowLoadNext; onResult only logs it.
        callback?.onResult(if (isLoaded) this else null, request.isAllowLoadNext)
    }

    /**
     * Reports SHOW_ERROR to the show listener, then gives AdNetLoader null, so its cachedAd no
     * longer points here.
     */
    fun onShowFailed(request: AdRequest) {
        notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        isLoaded = false
        callback?.onResult(null, false)
    }

    fun reportEvent(event: AdEvent2, revenue: AdRevenue?) {
        AdConfig.log("event ${event.name} ${getNetworkName()}" + (revenue?.let { " ${it.value} ${it.currency}" } ?: ""))
    }

    /** The ad view is in the container: make it visible. */
    fun attachView(context: Context, container: ViewGroup) {
        container.visibility = View.VISIBLE
    }

    /** Runs after every show of a view ad that had a container: an empty container is hidden. */
    fun afterShow(container: ViewGroup, request: AdRequest) {
        // A failed show that emptied the container leaves it GONE; a show that added a view keeps
        // it visible.
        if (container.childCount == 0) {
            container.visibility = View.GONE
        }
    }

    fun preload(request: AdRequest) {
        load(request, false)
    }

    companion object {
        /** Banner placeholder: the shimmer layout that matches the banner tag. */
        @JvmStatic
        fun showPlaceholder(context: Context, container: ViewGroup, colorCta: Int, backgroundRes: Int, tag: BannerAdRequest.AdTag) {
            // Medium and Big get their own shimmer and any other tag the small one, matching the
            // AdView sizes RenderBannerAd picks.
            val layout = when (tag) {
                BannerAdRequest.AdTag.Medium -> R.layout.weldero_shimmer_native_medium
                BannerAdRequest.AdTag.Big -> R.layout.weldero_shimmer_native_big
                else -> R.layout.weldero_shimmer_native_small
            }
            AdNetworkBase.showShimmer(context, container, layout, colorCta, backgroundRes)
        }
    }
}
