/*
 * Shows a Google Mobile Ads native ad on its own screen through FullScreenAdLauncher, rather than
 * inside a caller's container. load() works like the inline native variant but shows no
 * placeholder: when canRequest() allows it, a cached ad goes to showCached, otherwise one AdLoader
 * request is started whose native-ad callback caches the ad and hooks paid-event reporting. show()
 * inflates the full-screen layout, fills and styles it, clears the cache, reports to the callback
 * and hands the view to the launcher. The launcher's onAdShowed callback records the show, and its
 * onAdHidden callback calls hideAd.
 */
package app.admob

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.adnetwork.AdNetworkBase
import ads.mraid.AdUtils
import ads.mraid.FullScreenAdLauncher
import ads.mraid.FullScreenAdListener
import ads.mraid.AdConfig
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue

class AdmobNativeFullScreenAd constructor(
    adUnitId: String,
    delayS: Long,
    intervalS: Long,
    limitPerSession: Long
) : AdNetworkBase(
    adUnitId,
    delayS, intervalS, limitPerSession
) {

    /**
     * Holds the single cached ad. bindPaidEvent sets it, and show() and destroy() clear it. While
     * it is non-null, load() makes no request.
     */
    var nativeAd: NativeAd? = null
    /** The view on screen: FullScreenAdLauncher holds it only weakly until its activity is created. */
    private var shownView: View? = null

    /**
     * adRequest.view never receives the ad. It is only cleared on failure and passed to afterShow.
     */
    override fun show(adRequest: AdRequest) {
        this.adShowedListener = adRequest.adShowedListener
        val viewGroup: ViewGroup? = adRequest.view
        val context: Context = adRequest.context
        val nativeAd = nativeAd
        if (isLoaded && canRequest() && nativeAd != null) {
            var result = nativeAd != null
            if (result) {
                // The view is inflated without a parent because the launcher shows it on its own
                // screen.
                val view: NativeAdView =
                    LayoutInflater.from(context).inflate(R.layout.weldero_admob_native_full, null) as NativeAdView
                try {
                    view.mediaView = view.findViewById(R.id.ad_media)
                    view.headlineView = view.findViewById(R.id.ad_headline)
                    view.bodyView = view.findViewById(R.id.ad_body)
                    view.callToActionView = view.findViewById(R.id.ad_call_to_action)
                    view.iconView = view.findViewById(R.id.ad_logo)
                    view.starRatingView = view.findViewById(R.id.ad_stars)
                    populateNativeAdView(view, nativeAd)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // A value of -1 means the request set no colour or background. Layouts lacking
                // these ids are skipped because the lookups are nullable.
                if (AdUtils.getColorCta(adRequest) != -1) {
                    val tv1: Button? = view.findViewById(R.id.ad_call_to_action)
                    tv1?.backgroundTintList =
                        ColorStateList.valueOf(AdUtils.getColorCta(adRequest))
                    val tv2: TextView? = view.findViewById(R.id.tv_ads)
                    tv2?.backgroundTintList =
                        ColorStateList.valueOf(AdUtils.getColorCta(adRequest))
                }

                if (AdUtils.getBackgroundRes(adRequest) != -1) {
                    view.setBackgroundResource(AdUtils.getBackgroundRes(adRequest))
                }
                val timeStamp: Long = System.currentTimeMillis()

                // The shown ad is dropped (not destroyed) so the next load sends a new request. When
                // allowed, the next ad is preloaded by trackShown once the launcher confirms the
                // show (so that the show is recorded first); the load callback learns whether it will.
                this.nativeAd = null
                if (adRequest.isAllowLoadNext) {
                    callback?.onResult(null, true)
                } else {
                    callback?.onResult(null, false)
                }

                shownView = view
                // onShown and trackShown run only when the launcher reports the ad as shown, not
                // when show() returns. onAdHidden calls hideAd, and onDestroy does nothing.
                FullScreenAdLauncher.showFullScreenAd(context, view, object : FullScreenAdListener {
                    override fun onAdHidden() {
                        hideAd(adRequest)
                    }

                    override fun onAdShowed() {
                        onShown(adRequest)
                        trackShown(context)
                    }

                    override fun onDestroy() {
                    }

                })
            } else {
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            }
        } else {
            // Any leftover content is cleared. The result is REJECT_BY_FREQUENCY when canRequest()
            // is false, and SHOW_ERROR when the ad is simply not ready.
            viewGroup?.removeAllViews()
            notifyError(
                adShowedListener,
                if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }

        if (viewGroup != null) {
            afterShow(viewGroup, adRequest)
        }

    }

    /**
     * Unlike the inline variant, the request's container is never read here, so no shimmer or
     * loading view is shown.
     */
    override fun load(adRequest: AdRequest, showOnLoad: Boolean) {
        if (canRequest()) {
            val context: Context = adRequest.context

            if (nativeAd != null) {
                showCached(showOnLoad, adRequest, false)
            } else {

                val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

                val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                val adLoaderListener = adRequest.adLoaderListener
                // In test mode, a fixed ad unit id replaces adUnitId.
                val adUnit = if (AdConfig.isTestMode) "ca-app-pub-3940256099942544/2247696110" else adUnitId

                val adLoader: AdLoader =
                    AdLoader.Builder(context, adUnit).forNativeAd { adLoaded ->
                        bindPaidEvent(adLoaded)
                    }.withAdListener(NativeFullScreenLoadListener(this, adRequest, showOnLoad))
                        .withNativeAdOptions(adOptions).build()
                // One ad is requested per call, and Pa_Requests is reported only for this network
                // path.
                adLoader.loadAds(com.google.android.gms.ads.AdRequest.Builder().build(), 1)
                reportEvent(AdEvent2.Pa_Requests, null)
            }

        } else {
            loadFallback(adRequest, true)
        }
    }

    companion object {

        /**
         * Follows the same rules as the inline variant: the icon is GONE without a drawable, text
         * assets are INVISIBLE when null, and setNativeAd is called last.
         */
        @JvmStatic
        fun populateNativeAdView(
            adView: NativeAdView,
            nativeAd: NativeAd
        ) {

            adView.visibility = View.VISIBLE
            val callToActionView = adView.callToActionView
            setTextOrHide(nativeAd.callToAction, callToActionView)
            val iconView: View? = adView.iconView
            val logoDrawable: Drawable?
            val icon = nativeAd.icon
            logoDrawable = if (icon != null) {
                icon.drawable
            } else {
                null
            }


            if (iconView is ImageView) {
                val ivLogo = iconView
                ivLogo.visibility = if (logoDrawable != null) View.VISIBLE else View.GONE
                if (logoDrawable != null) {
                    ivLogo.setImageDrawable(logoDrawable)
                }
            }

            val priceView: View? = adView.priceView
            setTextOrHide(nativeAd.price, priceView)
            val storeView: View? = adView.storeView
            setTextOrHide(nativeAd.store, storeView)
            val bodyView: View? = adView.bodyView
            setTextOrHide(nativeAd.body, bodyView)
            val advertiserView: View? = adView.advertiserView
            setTextOrHide(nativeAd.advertiser, advertiserView)
            val headlineView: View? = adView.headlineView
            setTextOrHide(nativeAd.headline, headlineView)
            adView.setNativeAd(nativeAd)
        }

        /**
         * Only affects TextView instances, including Buttons. Null text makes the view INVISIBLE
         * so the full-screen layout keeps its spacing.
         */
        @JvmStatic
        fun setTextOrHide(text: String?, view: View?) {
            if (view is TextView) {
                view.visibility = if (text != null) View.VISIBLE else View.INVISIBLE
                view.text = text

            }
        }

    }

    /**
     * Converts micros to units, for example 250,000 micros becomes 0.25, and reports the amount
     * with its currency code as Est_Earning.
     */
    private fun reportAdValue(adValue: AdValue) {
        val valueMicros = adValue.valueMicros
        val value = valueMicros / 1000000.0
        AdConfig.log("adValue native: " + adValue)
        AdConfig.log("adValue native: " + value)
        val bundle = Bundle()
        reportEvent(AdEvent2.Est_Earning, AdRevenue(value, adValue.currencyCode))
    }

    /**
     * A null ad is ignored. Otherwise revenue reporting is attached first, and then the ad becomes
     * the cached one.
     */
    private fun bindPaidEvent(nativeAdLoaded: NativeAd?) {
        if (nativeAdLoaded != null) {
            nativeAdLoaded.setOnPaidEventListener { adValue: AdValue ->
                reportAdValue(
                    adValue
                )
            }
            nativeAd = nativeAdLoaded
        }
    }

    /**
     * Destroys the cached ad and clears it, so the next load sends a new request.
     */
    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * The name is passed through AdUtils.md5OrPlain before it is returned.
     */
    override fun getNetworkName(): String = AdUtils.md5OrPlain("AdmobNativeFullScreen")


}//end class
