/*
 * Loads an AdMob banner into the holder view carried by an AdRequest and later shows it there,
 * sizing it from the request type and the screen width. load() builds a new AdView each time,
 * attaches BannerLoadListener, and reports a request event and any paid revenue. The listener then
 * calls back into onAdLoaded or onLoadFailed. show() attaches the view only when a view exists,
 * isLoaded is set and canRequest() allows it; otherwise it reports an error code chosen by the
 * frequency check. The adView field is shared: load sets it, a failed load or destroy() clears it,
 * and show reads it.
 */
package app.admob

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdConfig
import ads.mraid.AdUtils
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.BaseViewAd
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode

class AdmobBanner(id: String, delay: Long, placement_check: Long, threshold: Long) :
    BaseViewAd(id, delay, placement_check, threshold) {
    var adView: AdView? = null
    override fun show(adRequest: AdRequest) {
        val holder = adRequest.view
        adShowedListener = adRequest.adShowedListener
        // All three checks must pass. A load that failed clears adView through BannerLoadListener,
        // so it lands in the error branch even if other state still looks loaded.
        if (adView != null && canRequest() && isLoaded) {
            if (holder != null) {
                holder.removeAllViews()
                holder.addView(adView)
                attachView(adRequest.context, holder)

                adView?.visibility = View.VISIBLE
                // Replacing the listener means BannerLoadListener's onAdLoaded and onLoadFailed
                // can no longer reach this ad once it is on screen.
                adView?.adListener = BannerListener(this)
                onShown(adRequest)
            } else {
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
            // The pending callback is answered even when no holder was given, so a caller waiting
            // on it is released on both inner paths.
            callback?.onResult(null, false)
        } else {
            // SHOW_ERROR means the frequency check allowed it but nothing was ready.
            // REJECT_BY_FREQUENCY means canRequest() refused.
            notifyError(
                adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR
                else ErrorCode.REJECT_BY_FREQUENCY
            )
            holder?.removeAllViews()
        }
        // afterShow runs for any non-null holder, after a successful attach or after the holder
        // was cleared on error.
        if (holder != null) {
            afterShow(holder, adRequest)
        }
    }

    override fun getNetworkName(): String = AdUtils.md5OrPlain("AdmobBanner")

    override fun load(adRequest: AdRequest, showOnLoad: Boolean) {
        if (canRequest()) {
            val context = adRequest.context
            val holder = adRequest.view
            holder?.let {
                // The holder gets a placeholder before the request is sent, styled from the
                // request's colour, background and tag.
                showPlaceholder(
                    context, it,
                    AdUtils.getColorCta(adRequest), AdUtils.getBackgroundRes(adRequest),
                    AdUtils.getBannerTag(adRequest)
                )
            }
            val extras = Bundle()
            // This is a var so that the collapsible branch can swap it. Outside test mode both
            // choices are adUnitId, so only test mode changes the id.
            var unit =
                if (AdConfig.isTestMode) "ca-app-pub-3940256099942544/9214589741" else adUnitId
            if (adRequest is BannerAdRequest) {
                if (adRequest.tag == BannerAdRequest.AdTag.Collapsible) {
                    // A collapsible request with no position gets no extra and keeps the plain
                    // unit.
                    if (adRequest.adPosition != null) {
                        // Collapsible banners carry their position as a network extra
                        extras.putString(
                            "collapsible",
                            adRequest.adPosition.position
                        )
                        unit =
                            if (AdConfig.isTestMode) "ca-app-pub-3940256099942544/2014213617" else adUnitId
                    }
                }
            }

            // The extras bundle reaches the AdMob adapter and is empty unless the collapsible
            // extra was put in.
            val extraBuilder = com.google.android.gms.ads.AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            val adRequest2 = extraBuilder.build()
            // A banner request uses its own tag, or Small when that is null. Native Medium maps to
            // Medium, native Big to Big, and anything else to Small.
            val tag = when (adRequest) {
                is BannerAdRequest -> adRequest.tag ?: BannerAdRequest.AdTag.Small
                is NativeAdRequest -> {
                    when (adRequest.sizeType) {
                        NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
                        NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
                        else -> BannerAdRequest.AdTag.Small
                    }
                }

                else -> BannerAdRequest.AdTag.Small
            }

            // The screen width in pixels is turned into density-independent units for the adaptive
            // size.
            val display = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            display.defaultDisplay.getMetrics(outMetrics)

            val density = outMetrics.density

            val adWidthPixels = outMetrics.widthPixels.toFloat()

            // For example, 1080 pixels at density 2.75 gives 392.7, truncated to 392.
            val adWidth = (adWidthPixels / density).toInt()
            // Medium and Big get the library's fixed 300x250 and 320x100 sizes. Small, Collapsible
            // and every other tag get an anchored adaptive banner at the full screen width.
            val adaptiveAdSize =
                when (tag) {
                    BannerAdRequest.AdTag.Small -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        context, adWidth
                    )

                    BannerAdRequest.AdTag.Medium -> {
                        AdSize.MEDIUM_RECTANGLE
                    }

                    BannerAdRequest.AdTag.Big -> {
                        AdSize.LARGE_BANNER
                    }

                    BannerAdRequest.AdTag.Collapsible -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        context, adWidth
                    )

                    else -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        context, adWidth
                    )
                }

            // Each load builds a new AdView (the previous one is released). BannerLoadListener
            // reports the outcome through onAdLoaded or onLoadFailed.
            adView?.destroy()
            adView = AdView(context)
            adView?.adUnitId = unit
            adView?.setAdSize(adaptiveAdSize)
            adView?.adListener = BannerLoadListener(this, showOnLoad, adRequest)
            adView?.loadAd(adRequest2)
            // The request event is counted as soon as loadAd is called, before its outcome is
            // known.
            reportEvent(
                AdEvent2.Pa_Requests, null
            )
            adView?.setOnPaidEventListener {
                // Revenue arrives in micros. For example, 1,500,000 micros becomes 1.5 in the
                // given currency.
                val revenue = it.valueMicros / 1000000.0
                reportEvent(AdEvent2.Est_Earning, AdRevenue(revenue, it.currencyCode))
            }
        } else {
            // When canRequest() refuses, no network request is made. Here loadFallback gets true,
            // where the full-screen classes pass false.
            loadFallback(adRequest, true)
        }
    }

    /**
     * After this, show() fails its adView check until a later load builds a new view.
     */
    override fun destroy() {
        adView?.destroy()
        adView = null
    }
}
