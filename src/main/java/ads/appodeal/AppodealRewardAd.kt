package ads.appodeal

import android.app.Activity
import android.content.Context
import com.appodeal.ads.Appodeal
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import app.adnetwork.RewardedAdBase
import app.ads.events.AdEvent2
import app.ads.weldero.AppKeyProvider
import ads.mraid.AdUtils
import ads.mraid.CountdownHelper

/**
 * Rewarded video through Appodeal, loaded by polling with a CountdownHelper until timeout.
 */
class AppodealRewardAd(
    id: String,
    delay: Long,
    interval: Long,
    expiry: Long,
    val timeoutMillis: Long
) : RewardedAdBase(id, delay, interval, expiry) {

    var loadTask: CountdownHelper? = null

    override fun showAd(request: AdRequest): Unit {
        val ctx: Context = request.context
        showedListener = request.adShowedListener

        if (!isAdReady()) {
            val errorCode = if (!isNotFrequencyCapped()) {
                ErrorCode.REJECT_BY_FREQUENCY
            } else {
                ErrorCode.SHOW_ERROR
            }
            notifyError(showedListener, errorCode)
            return
        }

        // Appodeal.show needs an Activity; any other context fails with SHOW_ERROR.
        if (ctx is Activity) {
            Appodeal.show(ctx, Appodeal.REWARDED_VIDEO, adUnitId)
            return
        }

        notifyError(showedListener, ErrorCode.SHOW_ERROR)
    }

    override fun loadAd(request: AdRequest, showOnLoad: Boolean): Unit {
        if (!isNotFrequencyCapped()) {
            handleUnavailable(request, false)
            return
        }

        if (!hasNativeAd()) {
            val ctx: Context = request.context
            // The request event is reported before each network load, never for cached ads.
            reportEvent(AdEvent2.Pa_Requests, null)
            requestAd(showOnLoad, ctx, request)
            return
        }

        handleCachedAd(showOnLoad, request, true)
    }

    override fun release(request: AdRequest) {
        loadTask?.cancel()
        loadTask = null
        // SDK callbacks are cleared on release, show failure and reset, so an old listener cannot
        // act for this ad.
        Appodeal.setRewardedVideoCallbacks(null)
        super.release(request)
    }

    override fun handleShowFailure(request: AdRequest) {
        loadTask?.cancel()
        loadTask = null
        Appodeal.setRewardedVideoCallbacks(null)
        super.handleShowFailure(request)
    }

    override fun reloadAd(showOnLoad: Boolean, request: AdRequest, hasRevenueChanged: Boolean) {
        loadTask?.cancel()
        loadTask = null
        super.reloadAd(showOnLoad, request, hasRevenueChanged)
    }

    override fun resetAd() {
        loadTask?.cancel()
        loadTask = null
        Appodeal.setRewardedVideoCallbacks(null)
    }

    override fun registerListener(request: AdRequest) {
        super.registerListener(request)

        val listener = RewardedDeactivateListener(this, request)
        val controller = WeldeRoAd.instance
        if (!controller.pendingRequests.contains(listener)) {
            controller.pendingRequests.add(listener)
        }
    }

    override val typeName: String
        get() = AdUtils.md5OrPlain("AppodealReward")

    // First call initializes Appodeal and starts the countdown; later calls check whether the video has loaded
    fun requestAd(showOnLoad: Boolean, context: Context, request: AdRequest) {
        // A null loadTask marks the first call; both countdown callbacks re-enter here and then
        // take the loaded check.
        if (loadTask == null) {
            Appodeal.initialize(context, AppKeyProvider.appKey(), Appodeal.REWARDED_VIDEO)

            loadTask = CountdownHelper(
                timeoutMillis,
                {
                    requestAd(showOnLoad, context, request)
                },
                {
                    requestAd(showOnLoad, context, request)
                }
            )
            loadTask?.start2()
            return
        }

        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            // Callbacks are attached only once the video is loaded, bound to this request and
            // context.
            Appodeal.setRewardedVideoCallbacks(RewardedVideoListener(this, request, context))
            // reloadAd also cancels the countdown, so polling stops once the video is loaded.
            reloadAd(showOnLoad, request, true)
            return
        }

        val task = loadTask
        // Release happens only after the countdown has stopped; while it runs, a later callback
        // checks again.
        if (task != null && !task.isRunning) {
            release(request)
        }
    }
}
