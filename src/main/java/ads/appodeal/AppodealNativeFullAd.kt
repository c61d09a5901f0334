/*
 * Loads one Appodeal native ad and shows it full-screen inside a view inflated from the
 * weldero_appodeal_native_full layout. load inflates that view and calls requestAd. The first call
 * to requestAd initializes the SDK for native ads and starts a CountdownHelper, whose final
 * callback calls requestAd again. That later call either takes the first loaded native ad and
 * reports onAdLoaded, or, once the countdown has stopped running, destroys state and reports
 * onLoadFailed. show registers nativeAd on adView and hands the view to FullScreenAdLauncher;
 * loadTask, nativeAd and adView are shared across these paths.
 */
package ads.appodeal

import android.content.Context
import android.view.LayoutInflater
import com.appodeal.ads.Appodeal
import com.appodeal.ads.NativeAd
import com.appodeal.ads.nativead.NativeAdView
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import app.adnetwork.BaseAd
import app.ads.weldero.AppKeyProvider
import ads.mraid.AdUtils
import ads.mraid.CountdownHelper
import ads.mraid.FullScreenAdLauncher

class AppodealNativeFullAd(
    id: String,
    delay: Long,
    interval: Long,
    expiry: Long,
    val timeoutMillis: Long
) : BaseAd(id, delay, interval, expiry) {

    var nativeAd: NativeAd? = null
    var adView: NativeAdView? = null
    var loadTask: CountdownHelper? = null

    override fun show(request: AdRequest): Unit {
        adShowedListener = request.adShowedListener
        if (!isShowable()) {
            // A frequency rejection is reported in preference to a plain show error whenever
            // canRequest() is false.
            notifyError(
                adShowedListener,
                if (!canRequest()) ErrorCode.REJECT_BY_FREQUENCY else ErrorCode.SHOW_ERROR
            )
            return
        }

        val ctx: Context = request.context
        // With no inflated view nothing launches, yet callback is still told false below.
        adView?.let {
            nativeAd?.let { ad -> it.registerView(ad, adUnitId) }

            FullScreenAdLauncher.showFullScreenAd(
                ctx,
                it,
                AppodealNativeViewCallback(this, request, ctx)
            )
        }

        callback?.onResult(null, false)
    }

    override fun load(request: AdRequest, showOnLoad: Boolean): Unit {
        // Over the frequency limit no request is made and the fallback is asked for with true, the
        // same flag the MAX native ad passes, unlike the rewarded ad's false.
        if (!canRequest()) {
            loadFallback(request, true)
            return
        }

        val ctx: Context = request.context

        // A held nativeAd (isReady) is reused through showCached without a new request or a newly
        // inflated view.
        if (isReady()) {
            showCached(showOnLoad, request, false)
            return
        }

        // The container view is inflated before the request, so show has a view once the ad
        // arrives.
        adView = LayoutInflater.from(ctx)
            .inflate(R.layout.weldero_appodeal_native_full, null) as NativeAdView

        requestAd(showOnLoad, ctx, request)
    }

    /**
     * Marks the ad shown, then queues a listener that hides it when the app goes inactive,
     * skipping it if an equal one is already pending.
     */
    fun registerListener(request: AdRequest) {
        onShown(request)

        val listener = NativeDeactivateListener(this, request)
        val controller = WeldeRoAd.instance
        if (!controller.pendingRequests.contains(listener)) {
            controller.pendingRequests.add(listener)
        }
    }

    /**
     * Ready needs both the base checks and a held nativeAd, so destroy alone makes this false.
     */
    override fun isReady(): Boolean = super.isReady() && nativeAd != null

    // Cancelling the countdown keeps its callbacks from calling requestAd after this.
    override fun destroy() {
        nativeAd = null
        loadTask?.cancel()
        loadTask = null
    }

    override fun getNetworkName(): String = AdUtils.md5OrPlain("AppodealNativeFullScreen")

    // First call initializes Appodeal and starts the countdown; later calls pick up a loaded ad
    fun requestAd(showOnLoad: Boolean, context: Context, request: AdRequest) {
        // A null loadTask marks that no countdown is active: destroy and a successful load both
        // clear it, so the next call reinitializes and restarts the countdown.
        if (loadTask == null) {
            Appodeal.initialize(context, AppKeyProvider.appKey(), Appodeal.NATIVE)

            loadTask = CountdownHelper(
                timeoutMillis,
                NativeRequestCallback(this, showOnLoad, context, request),
                {
                    // When the countdown ends, this re-entry finds loadTask still set and so runs
                    // the loaded check below.
                    requestAd(showOnLoad, context, request)
                }
            )
            loadTask?.start()
            return
        }

        if (Appodeal.isLoaded(Appodeal.NATIVE)) {
            Appodeal.setNativeCallbacks(NativeAdCallbacks(this))
            // Only the first of the requested native ads is kept; an empty list leaves nativeAd
            // null.
            nativeAd = Appodeal.getNativeAds(1).firstOrNull()
            if (nativeAd != null) {
                // Cancelling before onAdLoaded stops the countdown's final callback from
                // re-entering requestAd.
                loadTask?.cancel()
                loadTask = null
                onAdLoaded(showOnLoad, request, true)
            } else {
                val loadTask1 = loadTask
                // While the countdown still runs, a miss is left for a later call; only a stopped
                // countdown turns it into a failure.
                if (loadTask1 != null && !loadTask1.isRunning) {
                    destroy()
                    onLoadFailed(request)
                }
            }
        } else {
            val loadTask1 = loadTask
            // The same rule applies when the SDK reports that nothing has loaded yet.
            if (loadTask1 != null && !loadTask1.isRunning) {
                destroy()
                onLoadFailed(request)
            }
        }
    }
}
