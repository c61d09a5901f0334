/*
 * Places a Unity BannerView inside a view supplied by the caller, as a BaseBannerAd. load builds
 * the BannerView with a width equal to the screen width and a height taken from the request's size
 * tag, then starts the Unity load. show moves the loaded view into the request's container.
 * bannerView holds the view from load until show or destroy. UnityBannerListener reports load,
 * show, click and failure results back to this object. When canRequest() is false, load goes to
 * loadFallback and show reports REJECT_BY_FREQUENCY.
 */
package unity.ads.adapter

import android.app.Activity
import android.util.DisplayMetrics

import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.BannerAdRequest.AdTag
import io.weldero.mobile.ads.base.BaseBannerAd
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode

import ads.mraid.AdConfig
import ads.mraid.AdUtils
import app.ads.events.AdEvent2

internal class UnityBannerAd(
    id: String,
    interval: Long,
    cooldown: Long,
    expiration: Long
) : BaseBannerAd(id, interval, cooldown, expiration) {

    private var bannerView: BannerView? = null

    override fun show(request: AdRequest) {
        val view = request.view
        adShowedListener = request.adShowedListener
        // The error code depends only on canRequest(): a frequency rejection when not allowed,
        // otherwise a generic show error.
        if (!isLoaded || bannerView == null || !canRequest()) {
            notifyError(
                adShowedListener, if (canRequest()) {
                    ErrorCode.SHOW_ERROR
                } else {
                    ErrorCode.REJECT_BY_FREQUENCY
                }
            )
        } else {
            // This runs before the null check because the safe call does nothing when there is no
            // container. Any earlier content, such as the placeholder set during load, is removed
            // before the banner goes in.
            view?.removeAllViews()
            if (view != null) {
                bannerView?.let {
                    view.addView(it)
                    // attachView is called only after the banner is in the container, so it gets a
                    // view that already holds the ad.
                    attachView(request.context, view)
                } ?: kotlin.run {
                    notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
                }
            } else {
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
            // This runs on every path through the ready branch, including the NO_VIEW_TO_ATTACH
            // path, so the caller's callback always gets a result.
            callback?.onResult(null, false)
        }
        // afterShow runs whenever a view was given, whether or not the banner was attached.
        if (view != null) {
            afterShow(view, request)
        }
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        // When requests are not allowed, the load stops here. It goes to loadFallback with true
        // and creates no BannerView.
        if (!canRequest()) {
            return loadFallback(request, true)
        }

        val view = request.view
        val activity = request.context
        val loadListener = request.adLoaderListener
        if (isLoaded) {
            // An ad that is already loaded is handed to showCached (with false) instead of being
            // requested again.
            showCached(showOnLoad, request, false)
        } else if (activity is Activity) {
            if (view != null) {
                // The container shows a placeholder, styled from the request, while the Unity load
                // runs.
                showPlaceholder(
                    activity, view, AdUtils.getColorCta(request),
                    AdUtils.getBackgroundRes(request), AdUtils.getBannerTag(request)
                )
            }
            // A BannerAdRequest uses its own tag, or Small when it has none. A NativeAdRequest
            // maps its size type to a tag. Any other request is Small.
            val tag = when (request) {
                is BannerAdRequest -> request.tag ?: AdTag.Small
                is NativeAdRequest -> when (request.sizeType) {
                    NativeAdRequest.Type.Medium -> AdTag.Medium
                    NativeAdRequest.Type.Big -> AdTag.Big
                    else -> AdTag.Small
                }

                else -> AdTag.Small
            }
            // The heights are in dp. Medium gives 90, Big gives -1 (which means no banner), and
            // any other tag gives 50.
            val height = when (tag) {
                AdTag.Medium -> 90
                AdTag.Big -> -1
                else -> 50
            }
            // The big tag has no banner height here, so it is reported as a load error
            if (height == -1) {
                return onLoadFailed(request)
            }
            // In test mode a fixed test placement is used in place of adUnitId.
            val adId = if (AdConfig.isTestMode) {
                "Banner_Android"
            } else {
                adUnitId
            }
            val display = (activity.windowManager.defaultDisplay)
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            // The width is the screen width in dp. For example, 1080 px at density 2.625 is
            // 411.43, which truncates to 411.
            bannerView = BannerView(
                activity, adId, UnityBannerSize(
                    (metrics.widthPixels / metrics.density).toInt(), height
                )
            ).apply {
                // The listener holds this ad, showOnLoad and the request, so later Unity callbacks
                // can pass them back to onAdLoaded and onLoadFailed.
                listener = UnityBannerListener(this@UnityBannerAd, showOnLoad, request)
            }
            bannerView?.load()
            // The request event is reported once the Unity load has started.
            reportEvent(AdEvent2.Pa_Requests, null)
        } else {
            // BannerView needs an Activity, so any other context fails the load.
            onLoadFailed(request)
        }
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("UnityBanner")
    }
}
