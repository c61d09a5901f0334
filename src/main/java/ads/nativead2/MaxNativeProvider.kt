/*
 * Loads a MAX native ad and shows it full screen. load builds a fresh MaxNativeAdLoader wired to a
 * revenue listener and a MaxNativeListener, which fills nativeAd; if an ad is already cached, it
 * goes to showCached instead. show builds a MaxNativeAdView from a fixed layout binder, styles it
 * from the request, renders nativeAd into it and hands it to FullScreenAdLauncher. It then drops
 * nativeAd and reports through callback. destroy releases the ad and then the loader.
 */
package ads.nativead2

import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import ads.mraid.AdUtils
import ads.mraid.FullScreenAdLauncher
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import app.adnetwork.AdNetworkBase
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.max.adapter.FullScreenShowCallback

class MaxNativeProvider(
    id: String,
    loadTimeout: Long,
    showTimeout: Long,
    expiryTimer: Long
) : AdNetworkBase(id, loadTimeout, showTimeout, expiryTimer) {
    /**
     * Replaced on every network load; MaxNativeListener uses it to destroy a replaced ad, and show
     * uses it to render.
     */
    var nativeAdLoader: MaxNativeAdLoader? = null
    var nativeAd: MaxAd? = null
    /** The view on screen: FullScreenAdLauncher holds it only weakly until its activity is created. */
    private var shownView: android.view.View? = null
    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        val context = request.context
        // Any failed check reports an error: REJECT_BY_FREQUENCY only when canRequest is false,
        // otherwise SHOW_ERROR.
        if (!isLoaded || !canRequest() || nativeAd == null) {
            notifyError(adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
            return
        }
        val adLayout = R.layout.weldero_admob_native_full
        // The ids given here are the views in the full-screen layout that render fills with the
        // ad's title, body, advertiser, icon, media and call to action.
        val mapping = MaxNativeAdViewBinder.Builder(adLayout)
            .setTitleTextViewId(R.id.ad_headline)
            .setBodyTextViewId(R.id.ad_body)
            .setAdvertiserTextViewId(R.id.ad_advertiser)
            .setIconImageViewId(R.id.ad_logo)
            .setMediaContentViewGroupId(R.id.ad_media)
            .setCallToActionButtonId(R.id.ad_call_to_action)
            .build()
        val nativeAdView = MaxNativeAdView(mapping, context)
        // -1 means no CTA colour; otherwise the same tint goes on the call-to-action button and
        // the tv_ads label, each only if the layout contains it.
        if (AdUtils.getColorCta(request) != -1) {
            val ctaView = nativeAdView.findViewById<Button>(R.id.ad_call_to_action)
            if (ctaView != null) {
                ctaView.backgroundTintList =
                    ColorStateList.valueOf(AdUtils.getColorCta(request))
            }
            val ad = nativeAdView.findViewById<TextView>(R.id.tv_ads)
            if (ad != null) {
                ad.backgroundTintList =
                    ColorStateList.valueOf(AdUtils.getColorCta(request))
            }
        }
        if (AdUtils.getBackgroundRes(request) != -1) {
            nativeAdView.setBackgroundResource(AdUtils.getBackgroundRes(request))
        }
        // nativeAd!! cannot be null here, since the check at the top returned in that case.
        nativeAdLoader?.render(nativeAdView, nativeAd!!)
        shownView = nativeAdView
        FullScreenAdLauncher.showFullScreenAd(
            context, nativeAdView,
            FullScreenShowCallback(this, request, context)
        )
        val isAllowLoadNext = request.isAllowLoadNext
        // The shown ad is dropped (not destroyed) so the next load sends a new request. When the
        // request allows it, the next ad is preloaded by trackShown once the screen reports the
        // show (so that the show is recorded first).
        nativeAd = null
        // The result is reported only when callback is set.
        val adImpListener = callback
        if (adImpListener != null) {
            adImpListener.onResult(null, isAllowLoadNext)
        }
    }

    override fun load(request: AdRequest, isPreload: Boolean) {
        if (canRequest()) {
            val context = request.context
            if (nativeAd != null) {
                showCached(isPreload, request, false)
                return
            }
            // A new loader is created for each network request, and its review listener reports
            // revenue per impression.
            nativeAdLoader = MaxNativeAdLoader(adUnitId, context)
            nativeAdLoader!!.setAdReviewListener { adUnitId, impressionData ->
                onImpressionRevenue(this, adUnitId, impressionData)
            }
            // isPreload becomes the listener's showOnLoad flag, so a preload and a direct load
            // differ only there.
            nativeAdLoader?.setNativeAdListener(MaxNativeListener(this, isPreload, request))
            nativeAdLoader?.loadAd()
            reportEvent(AdEvent2.Pa_Requests, null)
        } else {
            loadFallback(request, true)
        }
    }

    override fun destroy() {
        // The ad is released through its loader before the loader itself is destroyed and nulled.
        nativeAd?.let { nativeAdLoader?.destroy(it) }
        nativeAd = null
        nativeAdLoader?.destroy()
        nativeAdLoader = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("AdmobNativeFullScreen")
    }

    companion object {
        /**
         * Reports the impression's revenue as an Est_Earning event in USD.
         */
        private fun onImpressionRevenue(
            mProvider: MaxNativeProvider,
            adUnitId: String,
            impressionData: MaxAd
        ) {
            val event = Bundle()
            mProvider.reportEvent(
                AdEvent2.Est_Earning,
                AdRevenue(impressionData.revenue, "USD")
            )
        }
    }
}
