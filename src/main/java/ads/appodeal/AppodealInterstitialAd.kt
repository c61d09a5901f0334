/*
 * Polls Appodeal for a loaded interstitial much as the banner classes do. When the interstitial is
 * loaded, an InterstitialListener bound to the loading request and context is installed, and later
 * show, click and close events flow back through it. show() only calls Appodeal.show; the
 * impression and hide are reported later from that listener. destroy() cancels the poll and
 * detaches the listener.
 */
package ads.appodeal

import android.app.Activity
import android.content.Context
import com.appodeal.ads.Appodeal
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.adnetwork.BaseInterstitialAd
import app.ads.events.AdEvent2
import app.ads.weldero.AppKeyProvider
import ads.mraid.AdUtils
import ads.mraid.CountdownHelper

/**
 * Interstitial through Appodeal, loaded by polling with a CountdownHelper until timeout.
 */
class AppodealInterstitialAd(
    id: String,
    delay: Long,
    interval: Long,
    expiry: Long,
    val timeoutMillis: Long
) : BaseInterstitialAd(id, delay, interval, expiry) {

    /**
     * Null means no poll is active; requestAd then initialises Appodeal and starts one.
     */
    var loadTask: CountdownHelper? = null

    override fun show(request: AdRequest) {
        val ctx: Context = request.context
        adShowedListener = request.adShowedListener

        if (!isShowable()) {
            notifyError(adShowedListener, if (!canRequest()) ErrorCode.REJECT_BY_FREQUENCY else ErrorCode.SHOW_ERROR)
            return
        }

        // Appodeal.show needs an Activity; any other context fails with SHOW_ERROR.
        if (ctx is Activity) {
            Appodeal.show(ctx, Appodeal.INTERSTITIAL, adUnitId)
            return
        }

        notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            loadFallback(request, false)
            return
        }

        // An ad that is not ready starts a poll; a ready one goes to showCached.
        if (!isReady()) {
            reportEvent(AdEvent2.Pa_Requests, null)
            requestAd(showOnLoad, request.context, request)
            return
        }

        showCached(showOnLoad, request, true)
    }

    override fun destroy() {
        loadTask?.cancel()
        loadTask = null
        // Detaching callbacks here means events after destroy() no longer reach
        // InterstitialListener.
        Appodeal.setInterstitialCallbacks(null)
    }

    override fun getNetworkName(): String = AdUtils.md5OrPlain("AppodealInterstitial")

    // First call initializes Appodeal and starts the countdown; later calls check whether the ad has loaded
    fun requestAd(showOnLoad: Boolean, context: Context, request: AdRequest) {
        if (loadTask == null) {
            // The first call only initialises and starts the countdown; its callbacks re-enter
            // this method to check loading.
            Appodeal.initialize(context, AppKeyProvider.appKey(), Appodeal.INTERSTITIAL)

            loadTask = CountdownHelper(
                timeoutMillis,
                { requestAd(showOnLoad, context, request) },
                { requestAd(showOnLoad, context, request) }
            )
            loadTask?.start()
            return
        }

        // Callbacks are installed only once loading is seen, so they carry the request from this
        // load.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.setInterstitialCallbacks(InterstitialListener(this, request, context))
            loadTask?.cancel()
            loadTask = null
            onAdLoaded(showOnLoad, request, true)
            return
        }

        val task = loadTask
        // A miss while the countdown runs is ignored; once it has stopped, the ad is destroyed and
        // the load fails.
        if (task != null && !task.isRunning) {
            destroy()
            onLoadFailed(request)
        }
    }
}
