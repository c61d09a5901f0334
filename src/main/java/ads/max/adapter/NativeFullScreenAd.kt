/*
 * Loads an AppLovin MAX native ad and shows it full-screen. load creates a MaxNativeAdLoader,
 * wires revenue reporting and an AppLovinNativeListener, and starts the request; the listener
 * stores the result in loadedAd and calls onAdLoaded. show builds a MaxNativeAdView from a binder
 * over the weldero_admob_native_full layout and applies the request's colour and background. It
 * then renders loadedAd into the view, launches it through FullScreenAdLauncher and drops
 * loadedAd, so the next load fetches a new ad. nativeAdLoader and loadedAd are shared with the
 * listener, and destroy releases the held ad through the loader.
 */
package ads.max.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.adnetwork.AdNetworkBase
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdUtils
import ads.mraid.FullScreenAdLauncher

class NativeFullScreenAd(
    id: String,
    delay: Long,
    interval: Long,
    expiry: Long
) : AdNetworkBase(id, delay, interval, expiry) {

    // AppLovin native ad loader
    var nativeAdLoader: MaxNativeAdLoader? = null

    // Loaded AppLovin native ad
    var loadedAd: MaxAd? = null
    /** The view on screen: FullScreenAdLauncher holds it only weakly until its activity is created. */
    private var shownView: android.view.View? = null


        /**
         * Reports each ad-revenue callback from the loader as an Est_Earning event, with the ad's
         * revenue labelled as USD.
         */
        private fun onImpressionRevenue(
            unitId: String,
            impressionData: MaxAd
        ) {

            val extras = Bundle()

            reportEvent(
                AdEvent2.Est_Earning,
                AdRevenue(
                    impressionData.revenue,
                    "USD"
                )
            )
        }

    override fun show(request: AdRequest): Unit {
        adShowedListener = request.adShowedListener
        val ctx: Context = request.context

        // Showing needs the base loaded flag, an allowed request and a held ad; a frequency
        // rejection is reported in preference to a show error.
        if (!isLoaded || !canRequest() || loadedAd == null) {
            notifyError(
                adShowedListener,
                if (!canRequest()) ErrorCode.REJECT_BY_FREQUENCY else ErrorCode.SHOW_ERROR
            )
            return
        }

        loadedAd?.also {
            val renderLayout = R.layout.weldero_admob_native_full
            // The binder maps the layout's view ids to the ad's title, body, advertiser, icon,
            // media and call-to-action slots, which render then fills.
            val viewBinder = MaxNativeAdViewBinder.Builder(renderLayout)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setAdvertiserTextViewId(R.id.ad_advertiser)
                .setIconImageViewId(R.id.ad_logo)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build()

            val adView = MaxNativeAdView(viewBinder, ctx)
            val ctaColor = AdUtils.getColorCta(request)
            // A value of -1 skips the tint and leaves the layout's own; any other colour tints
            // both the call-to-action button and the tv_ads label.
            if (ctaColor != -1) {
                adView.findViewById<Button>(R.id.ad_call_to_action)?.backgroundTintList =
                    ColorStateList.valueOf(ctaColor)
                adView.findViewById<TextView>(R.id.tv_ads)?.backgroundTintList =
                    ColorStateList.valueOf(ctaColor)
            }
            val bgRes = AdUtils.getBackgroundRes(request)
            // The background resource follows the same rule, where -1 skips it.
            if (bgRes != -1) adView.setBackgroundResource(bgRes)

            // Bind the ad to the view
            nativeAdLoader?.render(adView, it)

            // Show the full-screen ad
            // The ad is rendered into adView before launch, so the view is populated when it
            // appears.
            shownView = adView
            FullScreenAdLauncher.showFullScreenAd(
                ctx,
                adView,
                FullScreenShowCallback(this, request, ctx)
            )

            // The shown ad is dropped (not destroyed) so the next load sends a new request.
            loadedAd = null
            // Whether the caller may load the next ad is passed straight from
            // request.isAllowLoadNext.
            if (request.isAllowLoadNext) {
                callback?.onResult(null, true)
            } else {
                callback?.onResult(null, false)
            }
        } ?: notifyError(adShowedListener, ErrorCode.LOADED_ERROR)
    }

    override fun load(request: AdRequest, showOnLoad: Boolean): Unit {
        if (!canRequest()) {
            loadFallback(request, true)
            return
        }

        val ctx: Context = request.context

        // A held ad is reused through showCached without creating a new loader.
        if (loadedAd != null) {
            showCached(showOnLoad, request, false)
            return
        }

        // Each uncached load builds a new loader and replaces nativeAdLoader, which the listener
        // and destroy then use for the ad it loads.
        MaxNativeAdLoader(adUnitId, ctx).also {
            nativeAdLoader = it

            it.setAdReviewListener { _: String, ad: MaxAd ->
                onImpressionRevenue(
                    adUnitId,
                    ad
                )
            }

            it.setNativeAdListener(
                AppLovinNativeListener(
                    this,
                    showOnLoad,
                    request
                )
            )
            it.loadAd()
            reportEvent(AdEvent2.Pa_Requests, null)
        }
    }

    override fun destroy() {
        // The held ad is destroyed through its loader, then the reference is cleared.
        loadedAd?.let { nativeAdLoader?.destroy(it) }
        loadedAd = null
    }

    override fun getNetworkName(): String = AdUtils.md5OrPlain("AdmobNativeFullScreen")
}
