/*
 * Adapts an AppLovin MAX banner view to the shared view-ad base class. load creates a MaxAdView
 * sized from the request, wires a revenue listener and a BannerAdListener, and starts loading.
 * show moves the loaded view into the request's container. bannerView is shared with
 * BannerAdListener, which clears it after display or failure.
 */
package ads.max.adapter

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import ads.mraid.AdUtils
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.base.BaseViewAd
import io.weldero.mobile.ads.model.ErrorCode

class BannerAd(id: String, timeout: Long, interval: Long, expiry: Long) : BaseViewAd(id, timeout, interval, expiry) {

    var bannerView: MaxAdView? = null

    companion object {
        fun trackImpressionRevenue(bannerAd: BannerAd, maxAdUnitId: String, impressionData: MaxAd) {
            val params = Bundle()
            // Reports the impression's revenue as an estimated-earning event in US dollars; it is
            // called from the review listener set in load.
            bannerAd.reportEvent(AdEvent2.Est_Earning, AdRevenue(impressionData.revenue, "USD"))
        }
    }

    override fun show(request: AdRequest) {
        val container = request.view
        // Stored before any check so the error paths, including ErrorCallback, notify this
        // request's listener.
        adShowedListener = request.adShowedListener
        val ad = bannerView

        if (isLoaded && ad != null && canRequest()) {
            // Clears whatever the container already holds so the banner becomes its only child.
            container?.removeAllViews()

            if (container != null) {
                container.addView(ad)
                attachView(request.context, container)
                onShown(request)
            } else {
                ErrorCallback(this)()
            }
            callback?.onResult(null, false)
        } else {
            // SHOW_ERROR when requests are still allowed, otherwise REJECT_BY_FREQUENCY; for
            // example, a banner that is not yet loaded but under the limit gets SHOW_ERROR.
            notifyError(adShowedListener,
                ErrorCode.SHOW_ERROR.takeIf { canRequest() } ?: ErrorCode.REJECT_BY_FREQUENCY)
        }

        // Runs for any non-null container, whether or not the banner was attached.
        if (container != null) {
            afterShow(container, request)
        }
    }




    override fun load(request: AdRequest, showOnLoad: Boolean) {
        // When frequency-limited, this hands off to loadFallback instead of requesting a new ad.
        if (!canRequest()) {
            this.loadFallback(request, true)
            return
        }

        val container = request.view
        val context = request.context
        val loadCallback = request.adLoaderListener

        // A loaded banner is not requested again; the listener hears onLoaded, and showOnLoad
        // decides whether show follows at once.
        if (isLoaded) {
            if (showOnLoad) {
                loadCallback?.onLoaded()
                show(request)
            } else {
                loadCallback?.onLoaded()
            }
        } else {
            if (container != null) {
                showPlaceholder(
                    context, container,
                    AdUtils.getColorCta(request),
                    AdUtils.getBackgroundRes(request),
                    AdUtils.getBannerTag(request)
                )
            }

            bannerView = MaxAdView(adUnitId, context)


            // NativeAdRequest sizes: Medium gives Medium, Big gives Big,
            // anything else Small.
            val tag = when (request) {
                is BannerAdRequest -> request.tag ?: BannerAdRequest.AdTag.Small
                is NativeAdRequest -> when (request.sizeType) {
                    NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
                    NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
                    else -> BannerAdRequest.AdTag.Small
                }
                else -> BannerAdRequest.AdTag.Small
            }

            // Banner height follows the requested size tag
            val height = when (tag) {
                // For example, Medium gives 250 dp, Big 100 dp and Small 60 dp, each converted to
                // pixels for the device.
                BannerAdRequest.AdTag.Medium -> AppLovinSdkUtils.dpToPx(context, 250)
                BannerAdRequest.AdTag.Big -> AppLovinSdkUtils.dpToPx(context, 100)
                else -> AppLovinSdkUtils.dpToPx(context, 60)
            }


            bannerView?.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                height
            )



            bannerView?.setAdReviewListener { maxAdUnitId, impressionData ->
                trackImpressionRevenue(this, maxAdUnitId, impressionData)
            }
            // The listener keeps showOnLoad and the request so the load result can be forwarded
            // with them.
            bannerView?.setListener(BannerAdListener(this, showOnLoad, request))
            bannerView?.loadAd()
            // Counted once per new request, not when a loaded banner is reused.
            reportEvent(AdEvent2.Pa_Requests, null)
        }
    }

    override fun destroy() {
        bannerView?.destroy()
        // Dropping the reference makes show report an error until load creates a new view.
        bannerView = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("MAXBanner")
}
