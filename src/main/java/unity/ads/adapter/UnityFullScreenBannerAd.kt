/*
 * Loads a fixed 300x250 Unity banner and shows it full screen through FullScreenAdLauncher, not
 * inside a caller's view. load creates the BannerView with UnityFullScreenBannerListener reporting
 * back. show passes the held view to the launcher together with a UnityFullScreenShowListener.
 * isReady also requires that view to exist. destroy clears both the view and isLoaded, so the next
 * load requests a new banner.
 */
package unity.ads.adapter

import android.app.Activity

import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

import app.adnetwork.BaseAd
import ads.mraid.AdConfig
import ads.mraid.FullScreenAdLauncher
import ads.mraid.AdUtils
import app.ads.events.AdEvent2

internal class UnityFullScreenBannerAd(
    id: String,
    interval: Long,
    cooldown: Long,
    expiration: Long
) : BaseAd(id, interval, cooldown, expiration) {

    private var bannerView: BannerView? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        // If the ad is not ready or not loaded, the error code depends only on canRequest(). A
        // frequency limit gives REJECT_BY_FREQUENCY; anything else gives SHOW_ERROR.
        if (!isReady() || !isLoaded) {
            notifyError(
                adShowedListener, if (canRequest()) {
                    ErrorCode.SHOW_ERROR
                } else {
                    ErrorCode.REJECT_BY_FREQUENCY
                }
            )
        } else {
            val activity = request.context
            // isReady already required a non-null bannerView, so the launch runs on this path.
            bannerView?.let {
                FullScreenAdLauncher.showFullScreenAd(
                    activity,
                    it,
                    UnityFullScreenShowListener(this, request, activity)
                )
            }
            // The callback gets its result right after the launch is requested, without waiting
            // for the full-screen ad to close.
            callback?.onResult(null, false)
        }
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        val activity = request.context
        val loadListener = request.adLoaderListener
        if (!canRequest()) {
            // Unlike the inline banner, this passes false to loadFallback.
            loadFallback(request, false)
        } else if (!isLoaded) {
            if (activity !is Activity) {
                // BannerView needs an Activity, so any other context fails the load at once.
                return onLoadFailed(request)
            }
            val adId = if (AdConfig.isTestMode) {
                "Banner_Android"
            } else {
                adUnitId
            }

            // The size is fixed at 300x250 and does not depend on the screen or the request.
            bannerView = BannerView(
                activity, adId, UnityBannerSize(
                    300, 250
                )
            ).apply {
                listener = UnityFullScreenBannerListener(this@UnityFullScreenBannerAd, showOnLoad, request)
            }
            bannerView?.load()
            reportEvent(AdEvent2.Pa_Requests, null)
        } else {
            // A banner that is already loaded is reused through showCached, with true.
            showCached(showOnLoad, request, true)
        }
    }

    override fun isReady(): Boolean {
        return bannerView != null && super.isReady()
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
        // No banner is held any more, so the next load requests one.
        isLoaded = false
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("UnityBannerFullScreen")
    }
}
