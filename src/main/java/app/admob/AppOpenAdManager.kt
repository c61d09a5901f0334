/*
 * Loads and shows one Google Mobile Ads app-open ad under the limits enforced by AdManagerBase.
 * load either reuses the held appOpenAd through showCached or starts AppOpenAd.load with an
 * AppOpenLoadCallback, which stores the result back into appOpenAd. show then attaches an
 * AppOpenContentCallback and displays the ad on an Activity. appOpenAd is the state shared with
 * both callbacks, which clear it on dismissal, failed show or failed load, so show finds an ad
 * only after a load has delivered one.
 */
package app.admob

import android.app.Activity
import ads.mraid.AdConfig
import ads.mraid.AdUtils
import app.adnetwork.AdManagerBase
import app.ads.events.AdEvent2
import com.google.android.gms.ads.appopen.AppOpenAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

internal class AppOpenAdManager(
    adUnitId: String,
    expiryDuration: Long,
    showInterval: Long,
    loadInterval: Long
) :
    AdManagerBase(adUnitId, expiryDuration, showInterval, loadInterval) {
    /**
     * Null until a load succeeds; set by AppOpenLoadCallback and cleared by destroy and by both
     * callbacks.
     */
    var appOpenAd: AppOpenAd? = null

    override fun load(
        request: AdRequest,
        showOnLoad: Boolean
    ) {
        val context = request.context
        // Outside the limit no request is made, and loadFallback reports the skipped load instead.
        if (canRequest()) {
            // The cached ad is used only when one is held and isReady() is true; otherwise a
            // new load starts.
            if (appOpenAd != null && isReady()) {
                showCached(showOnLoad, request, true)
            } else {
                val loadCallback = AppOpenLoadCallback(
                    this,
                    request,
                    showOnLoad,
                )
                val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
                // Test mode puts a fixed unit id in place of adUnitId; the result arrives later,
                // asynchronously, in loadCallback.
                AppOpenAd.load(
                    context,
                    if (AdConfig.isTestMode) "ca-app-pub-3940256099942544/9257395921" else adUnitId,
                    adRequest,
                    loadCallback
                )
                // Pa_Requests is reported as soon as the load starts, before its outcome is known.
                reportEvent(
                    AdEvent2.Pa_Requests,
                    null
                )
            }
        } else {
            loadFallback(request, false)
        }
    }

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        if (isShowable()) {
            if (context is Activity) {
                // The content callback is set before show so that show, dismiss, failure and click
                // events reach this manager.
                appOpenAd?.fullScreenContentCallback =
                    AppOpenContentCallback(this, request, context)
                appOpenAd?.show(context)
            } else {
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            }
        } else {
            // When the request allows it, a fresh request built only from the context is
            // preloaded, and the callback gets (null, true) before the error goes out.
            if (request.isAllowLoadNext) {
                preload(
                    AdRequest(AdRequest.Builder(request.context))
                )
                callback?.onResult(null, true)
            }
            // The error is REJECT_BY_FREQUENCY when canRequest() is false, otherwise SHOW_ERROR.
            notifyError(
                adShowedListener,
                if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun destroy() {
        appOpenAd = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("AdmobOpen")
    }
}
