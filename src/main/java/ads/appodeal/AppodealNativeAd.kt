/*
 * Loading a native ad also uses a countdown poll, but it succeeds only when Appodeal reports
 * NATIVE loaded and getNativeAds(1) yields an ad. show() inflates a NativeAdView, registers the
 * stored ad into it, swaps it into the request container and reports the impression. nativeAd
 * links load to show, and destroy() clears it.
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
import app.adnetwork.AdNetworkBase
import app.ads.events.AdEvent2
import app.ads.weldero.AppKeyProvider
import ads.mraid.AdUtils
import ads.mraid.CountdownHelper

/**
 * Appodeal native ad shown in the request's container; loading polls like AppodealNativeFullAd.
 */
class AppodealNativeAd(
    id: String,
    delay: Long,
    interval: Long,
    expiry: Long,
    val timeoutMillis: Long
) : AdNetworkBase(id, delay, interval, expiry) {

    /**
     * Set by a poll that got an ad from getNativeAds; isReady needs it.
     */
    var nativeAd: NativeAd? = null
    var loadTask: CountdownHelper? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        val container = request.view
        val ad = nativeAd
        // The container is cleared even on failure so no stale ad remains.
        if (!isShowable() || ad == null) {
            container?.removeAllViews()
            notifyError(adShowedListener, if (!canRequest()) ErrorCode.REJECT_BY_FREQUENCY else ErrorCode.SHOW_ERROR)
            return
        }
        // A missing container skips notifyError and goes straight to the listener.
        if (container == null) {
            adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            return
        }
        // The layout's root must be a NativeAdView for this cast; attachToRoot is false so the
        // view is added manually below.
        val adView = LayoutInflater.from(request.context)
            .inflate(R.layout.weldero_appodeal_native_full, container, false) as NativeAdView
        adView.registerView(ad, adUnitId)
        container.removeAllViews()
        container.addView(adView)
        attachView(request.context, container)
        onShown(request)
        // afterShow is reached only on this success path, not after the errors above.
        callback?.onResult(null, false)
        afterShow(container, request)
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            // The flag passed here is true, unlike the full-screen classes, which pass false.
            loadFallback(request, true)
            return
        }
        if (isReady()) {
            showCached(showOnLoad, request, false)
            return
        }
        reportEvent(AdEvent2.Pa_Requests, null)
        requestAd(showOnLoad, request.context, request)
    }

    /**
     * Both the base readiness and a stored ad are required.
     */
    override fun isReady(): Boolean = super.isReady() && nativeAd != null

    override fun destroy() {
        nativeAd = null
        loadTask?.cancel()
        loadTask = null
    }

    override fun getNetworkName(): String = AdUtils.md5OrPlain("AppodealNative")

    // First call initializes Appodeal and starts the countdown; later calls pick up a loaded ad
    fun requestAd(showOnLoad: Boolean, context: Context, request: AdRequest) {
        if (loadTask == null) {
            Appodeal.initialize(context, AppKeyProvider.appKey(), Appodeal.NATIVE)
            loadTask = CountdownHelper(
                timeoutMillis,
                { requestAd(showOnLoad, context, request) },
                { requestAd(showOnLoad, context, request) }
            )
            loadTask?.start()
            return
        }

        if (Appodeal.isLoaded(Appodeal.NATIVE)) {
            // Native callbacks are installed on every poll that sees NATIVE loaded, before the ad
            // list is checked.
            Appodeal.setNativeCallbacks(NativeAdCallbacks(this))
            // isLoaded can be true while getNativeAds returns nothing; then polling continues as
            // if not loaded.
            nativeAd = Appodeal.getNativeAds(1).firstOrNull()
            if (nativeAd != null) {
                loadTask?.cancel()
                loadTask = null
                onAdLoaded(showOnLoad, request, false)
                return
            }
        }
        // After the countdown stops without an ad, destroy() clears nativeAd and the task before
        // the failure is reported.
        val task = loadTask
        if (task != null && !task.isRunning) {
            destroy()
            onLoadFailed(request)
        }
    }
}
