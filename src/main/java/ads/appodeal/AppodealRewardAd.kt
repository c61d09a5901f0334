/*
 * Loads and shows an Appodeal rewarded video. load either reuses a ready ad through showCached or
 * reports a request event and calls requestAd. The first call to requestAd initializes the SDK for
 * rewarded video and starts a CountdownHelper whose tick and finish callbacks both call requestAd
 * again, so it keeps polling Appodeal.isLoaded. A loaded video gets a RewardedVideoListener and
 * onAdLoaded, while a countdown that stops running without one ends in destroy and onLoadFailed.
 * show plays the video only from an Activity context.
 */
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

class AppodealRewardAd(
    id: String,
    delay: Long,
    interval: Long,
    expiry: Long,
    val timeoutMillis: Long
) : RewardedAdBase(id, delay, interval, expiry) {

    var loadTask: CountdownHelper? = null

    override fun show(request: AdRequest): Unit {
        val ctx: Context = request.context
        adShowedListener = request.adShowedListener

        if (!isShowable()) {
            val errorCode = if (!canRequest()) {
                ErrorCode.REJECT_BY_FREQUENCY
            } else {
                ErrorCode.SHOW_ERROR
            }
            notifyError(adShowedListener, errorCode)
            return
        }

        // Appodeal.show needs an Activity; any other Context falls through to SHOW_ERROR.
        if (ctx is Activity) {
            Appodeal.show(ctx, Appodeal.REWARDED_VIDEO, adUnitId)
            return
        }

        notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
    }

    override fun load(request: AdRequest, showOnLoad: Boolean): Unit {
        if (!canRequest()) {
            // Unlike both native ads, this ad asks for the fallback with false.
            loadFallback(request, false)
            return
        }

        if (!isReady()) {
            val ctx: Context = request.context
            reportEvent(AdEvent2.Pa_Requests, null)
            requestAd(showOnLoad, ctx, request)
            return
        }

        showCached(showOnLoad, request, true)
    }

    override fun destroy() {
        loadTask?.cancel()
        loadTask = null
        // Clearing the callbacks detaches the RewardedVideoListener set when the video loaded, so
        // it no longer reaches this ad.
        Appodeal.setRewardedVideoCallbacks(null)
    }

    /**
     * Marks the ad shown and queues one deactivate listener per ad and request, skipping an equal
     * listener already pending.
     */
    fun registerListener(request: AdRequest) {
        onShown(request)

        val listener = RewardedDeactivateListener(this, request)
        val controller = WeldeRoAd.instance
        if (!controller.pendingRequests.contains(listener)) {
            controller.pendingRequests.add(listener)
        }
    }

    override fun getNetworkName(): String = AdUtils.md5OrPlain("AppodealReward")

    // First call initializes Appodeal and starts the countdown; later calls check whether the video has loaded
    fun requestAd(showOnLoad: Boolean, context: Context, request: AdRequest) {
        // A null loadTask means no countdown is active: this is either the first call or a call
        // after destroy or a successful load.
        if (loadTask == null) {
            Appodeal.initialize(context, AppKeyProvider.appKey(), Appodeal.REWARDED_VIDEO)

            loadTask = CountdownHelper(
                timeoutMillis,
                {
                    // Each tick re-enters here, so the loaded check below runs on every tick until
                    // the video loads or the countdown stops.
                    requestAd(showOnLoad, context, request)
                },
                {
                    requestAd(showOnLoad, context, request)
                }
            )
            loadTask?.start()
            return
        }

        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.setRewardedVideoCallbacks(RewardedVideoListener(this, request, context))
            // The countdown is cancelled, so polling stops once the video is loaded.
            loadTask?.cancel()
            loadTask = null
            onAdLoaded(showOnLoad, request, true)
            return
        }

        val task = loadTask
        // A miss while the countdown runs waits for the next tick; only a stopped countdown makes
        // it a failure.
        if (task != null && !task.isRunning) {
            destroy()
            onLoadFailed(request)
        }
    }
}
