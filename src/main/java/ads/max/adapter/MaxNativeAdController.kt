/*
 * Loads AppLovin MAX native ads and renders them into a container the caller supplies. load
 * creates a MaxNativeAdLoader with revenue reporting and a NativeAdListener. It fills the
 * container with a shimmer or custom loading view sized from the request, then starts the request.
 * show picks a layout for the request's size type, binds and styles it, and renders the held ad
 * through the same loader. It then swaps the view into the container and clears the ad, so a held
 * ad is rendered once.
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
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.BannerAdRequest.AdTag
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.adnetwork.AdNetworkBase
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.max.adapter.NativeAdListener
import ads.mraid.AdUtils

class MaxNativeAdController(
    id: String,
    firstDelayInMillis: Long,
    periodInMillis: Long,
    impLimit: Long
) :
    AdNetworkBase(id, firstDelayInMillis, periodInMillis, impLimit) {
    /**
     * load makes a new loader for each request it sends, and show calls render on it.
     */
    @JvmField
    var nativeAdLoader: MaxNativeAdLoader? = null

    /**
     * show clears this after rendering. While it is set, load sends no new request.
     */
    @JvmField
    var ad: MaxAd? = null
    override fun show(adRequest: AdRequest) {
        adShowedListener = adRequest.adShowedListener
        val containerMax = adRequest.view
        val activity = adRequest.context

        // Showing needs a held ad, isLoaded set and the frequency check passing. Otherwise the
        // container is emptied so no placeholder or old ad stays visible.
        if (ad == null || !isLoaded || !canRequest()) {
            containerMax?.removeAllViews()

            // Example: a held ad with canRequest false gives REJECT_BY_FREQUENCY, and no ad with
            // canRequest true gives SHOW_ERROR.
            val errorCode = if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            notifyError(
                adShowedListener,
                errorCode
            )
        } else if (containerMax != null) {
            // Medium and Big get their own templates, Custom uses the request's binder, and every
            // other type uses the small template.
            val type = AdUtils.getNativeSizeType(adRequest)
            val adView: MaxNativeAdView = when (type) {
                NativeAdRequest.Type.Medium -> createNativeAdView(
                    activity,
                    R.layout.weldero_applovin_native_medium
                )

                NativeAdRequest.Type.Big -> createNativeAdView(
                    activity,
                    R.layout.weldero_applovin_native_big
                )

                NativeAdRequest.Type.Custom -> {
                    // Only a NativeAdRequest can carry a binder. A Custom type without one falls
                    // back to the small template.
                    val cBinder = (adRequest as? NativeAdRequest)?.nativeAdViewBinder
                    if (cBinder != null) {
                        // The caller's view ids are passed to the MAX binder unchanged.
                        val viewBinder =
                            MaxNativeAdViewBinder.Builder(cBinder.layoutId)
                                .setTitleTextViewId(cBinder.titleTextViewId)
                                .setBodyTextViewId(cBinder.bodyTextViewId)
                                .setAdvertiserTextViewId(cBinder.advertiserTextViewId)
                                .setIconImageViewId(cBinder.iconImageViewId)
                                .setMediaContentViewGroupId(cBinder.mediaContentViewGroupId)
                                .setCallToActionButtonId(cBinder.callToActionButtonId)
                                .build()
                        MaxNativeAdView(viewBinder, activity)
                    } else {
                        createNativeAdView(activity, R.layout.weldero_applovin_native_small)
                    }
                }


                else -> createNativeAdView(activity, R.layout.weldero_applovin_native_small)
            }
            // Custom layouts keep their own styling
            if (AdUtils.getNativeSizeType(adRequest) != NativeAdRequest.Type.Custom) {
                // -1 means no colour was set. Otherwise the call-to-action button and the ads
                // label get the same tint, and either view may be missing from the layout, so both
                // lookups are nullable.
                if (AdUtils.getColorCta(adRequest) != -1) {
                    val cta = adView.findViewById<Button?>(R.id.ad_call_to_action)
                    cta?.backgroundTintList =
                        ColorStateList.valueOf(AdUtils.getColorCta(adRequest))
                    val tvAds = adView.findViewById<TextView?>(R.id.tv_ads)
                    tvAds?.backgroundTintList =
                        ColorStateList.valueOf(AdUtils.getColorCta(adRequest))
                }
                // The background resource uses the same -1 rule for unset.
                if (AdUtils.getBackgroundRes(adRequest) != -1) {
                    adView.setBackgroundResource(AdUtils.getBackgroundRes(adRequest))
                }
            }


            nativeAdLoader?.render(adView, ad)
            // The placeholder from load makes way for the ad.
            containerMax.removeAllViews()
            containerMax.addView(adView)
            // attachView and onShown run only on this path, and the other branches report errors
            // instead.
            attachView(adRequest.context, containerMax)
            onShown(adRequest)
            // The shown ad is dropped (not destroyed) so the next load sends a new request.
            ad = null


            // The boolean given to callback mirrors isAllowLoadNext.
            if (adRequest.isAllowLoadNext) {
                // The follow-up load gets a new request built only from the context, with
                // isImpression set.
                val adRequestLoad = AdRequest(
                    AdRequest.Builder(activity).isImpression(true)
                )
                load(adRequestLoad, false)
                if (callback != null) {
                    callback?.onResult(null, true)
                }
            } else {
                if (callback != null) {
                    callback?.onResult(null, false)
                }
            }

        } else {
            // A held, loaded ad with no container is reported as NO_VIEW_TO_ATTACH and is still
            // held afterwards.
            adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
        }
        // afterShow runs for every request that had a container, whether the ad was shown or an
        // error was reported.
        containerMax?.let { afterShow(it, adRequest) }
    }


    override fun load(adRequest: AdRequest, isAutoLoad: Boolean) {
        // A frequency rejection goes to loadFallback before any placeholder or request.
        if (!canRequest()) {
            loadFallback(adRequest, true)
            return
        }

        val containerMax = adRequest.view
        val activity = adRequest.context

        // Unlike show, this check ignores isLoaded: any held ad goes to showCached and no request
        // is sent.
        if (ad != null) {
            showCached(isAutoLoad, adRequest, false)
            return
        }

        // Each request gets its own loader, and its listener keeps this load's isAutoLoad flag and
        // request.
        nativeAdLoader = MaxNativeAdLoader(adUnitId, activity)

        nativeAdLoader?.setAdReviewListener { _, maxAd ->
            val params = Bundle().apply {

            }
            // Each revenue callback becomes an Est_Earning event with the ad's revenue in USD.
            reportEvent(AdEvent2.Est_Earning, AdRevenue(maxAd.revenue, "USD"))
        }
        nativeAdLoader?.setNativeAdListener(
            NativeAdListener(
                this,
                isAutoLoad,
                adRequest
            )
        )
        // Without a container no placeholder appears, but the request is still sent.
        if (containerMax != null) {
            // Banner tags map to native template sizes
            val sizeType = when (adRequest) {
                is NativeAdRequest -> adRequest.sizeType
                is BannerAdRequest -> when (adRequest.tag) {
                    // Only the Medium and Big tags map to sizes; every other banner tag falls back
                    // to Small.
                    AdTag.Medium -> NativeAdRequest.Type.Medium
                    AdTag.Big -> NativeAdRequest.Type.Big
                    else -> NativeAdRequest.Type.Small
                }

                else -> {
                    NativeAdRequest.Type.Small
                }
            }
            // Colour and background come only from a NativeAdRequest. Other request kinds pass -1,
            // which show also treats as unset.
            val colorCta = (adRequest as? NativeAdRequest)?.colorCTA ?: -1
            val backgroundRes = (adRequest as? NativeAdRequest)?.backgroundResource ?: -1
            // Example: a BannerAdRequest tagged Medium maps to Type.Medium and gets the medium
            // shimmer, while a plain AdRequest maps to Small and gets the small one.
            when (sizeType) {
                NativeAdRequest.Type.Medium -> {
                    showShimmer(
                        activity,
                        containerMax,
                        R.layout.weldero_shimmer_native_medium,
                        colorCta,
                        backgroundRes
                    )
                }

                NativeAdRequest.Type.Big -> {
                    showShimmer(
                        activity,
                        containerMax,
                        R.layout.weldero_shimmer_native_big,
                        colorCta,
                        backgroundRes
                    )
                }

                NativeAdRequest.Type.Custom -> {
                    // A Custom request shows its own loading view if it has one. Otherwise the
                    // container is left as it is.
                    val loadingView =
                        (adRequest as? NativeAdRequest)?.nativeAdViewBinder?.loadingView
                    if (loadingView != null) {
                        containerMax.removeAllViews()
                        containerMax.addView(loadingView)
                    }
                }

                else -> {
                    showShimmer(
                        activity,
                        containerMax,
                        R.layout.weldero_shimmer_native_small,
                        colorCta,
                        backgroundRes
                    )
                }
            }
        }
        nativeAdLoader?.loadAd()
        reportEvent(AdEvent2.Pa_Requests, null)
    }

    override fun destroy() {
        nativeAdLoader?.destroy()
        nativeAdLoader = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("MAXNative")
    }

    companion object {
        /**
         * Binds the fixed set of R.id view ids to the given layout. show uses it for every
         * template except a Custom request that has its own binder.
         */
        @JvmStatic
        fun createNativeAdView(context: Context, layoutId: Int): MaxNativeAdView {

            val binder =
                MaxNativeAdViewBinder.Builder(layoutId)
                    .setTitleTextViewId(R.id.ad_headline)
                    .setBodyTextViewId(R.id.ad_body)
                    .setAdvertiserTextViewId(R.id.ad_advertiser)
                    .setIconImageViewId(R.id.ad_logo)
                    .setMediaContentViewGroupId(R.id.ad_media)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .build()
            return MaxNativeAdView(binder, context)
        }
    }
}
