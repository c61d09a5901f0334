/*
 * Loads Google Mobile Ads native ads into one cached NativeAd and renders it inside a
 * caller-supplied ViewGroup in a small, medium, big or binder-defined custom layout. load() passes
 * through only when canRequest() allows it: a cached ad goes straight to showCached, otherwise the
 * container gets a shimmer or the binder's loading view and an AdLoader is started whose native-ad
 * callback caches the ad and hooks paid-event revenue reporting. NativeLoadListener forwards load
 * success, failure and clicks back to the owning instance. show() needs isLoaded, canRequest() and
 * a cached ad; it builds and styles the view, calls onShown and attachView, clears the cache and
 * may chain one more load.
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.adnetwork.AdNetworkBase
import ads.mraid.AdUtils
import ads.mraid.AdConfig
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import com.google.android.gms.ads.AdRequest as GmsAdRequest

/**
 * The four constructor values are passed unchanged to AdNetworkBase, which owns the delay,
 * interval and per-session limits behind canRequest().
 */
class AdmobNativeAd constructor(
    adUnitId: String,
    delayS: Long,
    intervalS: Long,
    limitPerSession: Long
) : AdNetworkBase(
    adUnitId,
    delayS, intervalS, limitPerSession
) {

    /**
     * Holds the single cached ad. bindPaidEvent sets it when a load delivers an ad, and show() and
     * destroy() set it back to null. While it is non-null, load() sends no network request.
     */
    var nativeAd: NativeAd? = null

    /**
     * The listener is stored first so that every error reported below reaches this request's
     * listener. Whenever a container was given, each path ends in afterShow, whether the ad was
     * shown or an error was reported.
     */
    override fun show(adRequest: AdRequest) {
        this.adShowedListener = adRequest.adShowedListener
        val viewGroup: ViewGroup? = adRequest.view
        val context: Context = adRequest.context
        // The field is copied to a local val so the null check below smart-casts it, since the var
        // field could be reassigned in between.
        val nativeAd = nativeAd
        if (isLoaded && canRequest() && nativeAd != null) {
            if (viewGroup != null) {
                // The result is the view shown; null (no ad) is reported as a show error
                val result = nativeAd?.let {
                    // The size type picks the layout. Medium and Big have their own layouts,
                    // Custom uses the request's binder, and any other type falls back to the small
                    // layout.
                    val type = AdUtils.getNativeSizeType(adRequest)
                    val view = when (type) {
                        NativeAdRequest.Type.Medium -> inflateNativeAd(
                            context,
                            viewGroup,
                            nativeAd,
                            R.layout.weldero_admob_native_medium
                        )
                        NativeAdRequest.Type.Big -> inflateNativeAd(
                            context,
                            viewGroup,
                            nativeAd,
                            R.layout.weldero_admob_native_big
                        )
                        NativeAdRequest.Type.Custom -> {
                            val adRequestNative = adRequest as? NativeAdRequest
                            val binder = adRequestNative?.nativeAdViewBinder
                            // A Custom type without a NativeAdRequest or without a binder falls
                            // back to the small layout instead of failing.
                            if (adRequest is NativeAdRequest && binder != null) {
                                val view1 = LayoutInflater.from(context)
                                    .inflate(R.layout.weldero_admob_native_custom, null) as NativeAdView
                                LayoutInflater.from(context)
                                    .inflate(binder.layoutId, view1, true)
                                val viewContent =
                                    view1.findViewById<ViewGroup>(binder.mediaContentViewGroupId)
                                // When the binder's media container id is not in its layout, no
                                // MediaView is assigned and the ad is shown without media.
                                if (viewContent != null) {
                                    // The container is emptied so the new MediaView is its only
                                    // child and fills it at MATCH_PARENT.
                                    viewContent.removeAllViews()
                                    val mediaView = MediaView(context)
                                    mediaView.layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                    view1.mediaView = mediaView
                                    viewContent.addView(mediaView)
                                }
                                // findViewById gives null for ids missing from the binder's
                                // layout. populateNativeAdView skips null slots, so a binder may
                                // leave out any of these views.
                                view1.headlineView = view1.findViewById<View>(binder.titleTextViewId)
                                view1.bodyView = view1.findViewById<View>(binder.bodyTextViewId)
                                view1.callToActionView =
                                    view1.findViewById<View>(binder.callToActionButtonId)
                                view1.iconView = view1.findViewById<View>(binder.iconImageViewId)
                                view1.advertiserView =
                                    view1.findViewById<View>(binder.advertiserTextViewId)
                                // The container is cleared before adding so repeated shows or a
                                // loading view never stack up.
                                viewGroup.removeAllViews()
                                viewGroup.addView(view1)
                                populateNativeAdView(view1, nativeAd)
                                view1
                            } else {
                                inflateNativeAd(
                                    context,
                                    viewGroup,
                                    nativeAd,
                                    R.layout.weldero_admob_native_small
                                )
                            }
                        }
                        else -> inflateNativeAd(
                            context,
                            viewGroup,
                            nativeAd,
                            R.layout.weldero_admob_native_small
                        )
                    }
                    // Tint and background apply only to the built-in layouts; Custom layouts keep
                    // their own styling. A value of -1 means the request set no colour or
                    // background.
                    if (AdUtils.getNativeSizeType(adRequest) != NativeAdRequest.Type.Custom) {
                        if (AdUtils.getColorCta(adRequest) != -1) {
                            // findViewById returns nullable views here, so layouts that lack the
                            // call-to-action button or the tv_ads label simply get no tint.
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
                    }
                    val timeStamp: Long = System.currentTimeMillis()
                    onShown(adRequest)
                    attachView(adRequest.context, viewGroup)
                    // The shown ad is dropped (not destroyed) so the next load sends a new request.
                    this.nativeAd = null
                    // The follow-up request is built from the context only, so it has no view and
                    // loadAd shows no shimmer for it. It passes showOnLoad false, so one show
                    // triggers at most one chained load.
                    if (adRequest.isAllowLoadNext) {
                        val nextRequest = AdRequest(AdRequest.Builder(context))
                        load(nextRequest, false)
                        // The callback receives true only when a chained load was actually started
                        // here.
                        callback?.onResult(null, true)
                    } else {
                        callback?.onResult(null, false)
                    }
                    view
                }
                if (result == null) {
                    notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
                }
            } else {
                // Without a container, nothing is inflated and the error goes straight to the
                // listener.
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
        } else {
            // Any leftover content, such as a shimmer, is removed. The error code separates the
            // two causes: with canRequest() false it is REJECT_BY_FREQUENCY, otherwise (not loaded
            // or no cached ad) it is SHOW_ERROR.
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
     * When frequency rules block the request, loadFallback takes over. A cached ad is reused
     * through showCached without a network call, and only an empty cache triggers a real request.
     */
    override fun load(adRequest: AdRequest, showOnLoad: Boolean) {
        if (canRequest()) {
            val container: ViewGroup? = adRequest.view
            val context: Context = adRequest.context

            if (nativeAd != null) {
                showCached(showOnLoad, adRequest, false)
            } else {
                // A placeholder is shown only when the request has a container. Follow-up requests
                // built from the context alone skip this step.
                if (container != null) {
                    when (AdUtils.getNativeSizeType(adRequest)) {
                        NativeAdRequest.Type.Medium -> showShimmer(
                            context,
                            container,
                            R.layout.weldero_shimmer_native_medium,
                            AdUtils.getColorCta(adRequest),
                            AdUtils.getBackgroundRes(adRequest)
                        )
                        NativeAdRequest.Type.Big -> showShimmer(
                            context,
                            container,
                            R.layout.weldero_shimmer_native_big,
                            AdUtils.getColorCta(adRequest),
                            AdUtils.getBackgroundRes(adRequest)
                        )
                        // Custom requests use the binder's own loadingView. Without one, the
                        // container is left as it is.
                        NativeAdRequest.Type.Custom -> {
                            val adRequestNative = adRequest as? NativeAdRequest
                            val binder = adRequestNative?.nativeAdViewBinder
                            val view = binder?.loadingView
                            if (adRequest is NativeAdRequest && view != null) {
                                container.removeAllViews()
                                container.addView(view)
                            }
                        }
                        else -> showShimmer(
                            context,
                            container,
                            R.layout.weldero_shimmer_native_small,
                            AdUtils.getColorCta(adRequest),
                            AdUtils.getBackgroundRes(adRequest)
                        )
                    }
                }

                // Video ads start muted.
                val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

                val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                val adLoaderListener = adRequest.adLoaderListener
                // In test mode, a fixed ad unit id replaces adUnitId.
                val adUnit = if (AdConfig.isTestMode) "ca-app-pub-3940256099942544/2247696110" else adUnitId

                val adLoader: AdLoader =
                    AdLoader.Builder(context, adUnit).forNativeAd { adLoaded ->
                        bindPaidEvent(adLoaded)
                    }.withAdListener(NativeLoadListener(this, adRequest, showOnLoad))
                        .withNativeAdOptions(adOptions).build()
                // Exactly one ad is requested. Pa_Requests is reported once per network request,
                // never for the cached path.
                adLoader.loadAds(GmsAdRequest.Builder().build(), 1)
                reportEvent(AdEvent2.Pa_Requests, null)
            }

        } else {
            loadFallback(adRequest, true)
        }
    }

    companion object {
        /**
         * Inflates the layout without a parent, replaces the container's content with it, then
         * binds the standard asset ids and fills them. The view is returned already attached, even
         * if binding failed.
         */
        @JvmStatic
        fun inflateNativeAd(
            context: Context,
            container: ViewGroup,
            nativeAd: NativeAd,
            layout: Int
        ): NativeAdView {
            val contentView: NativeAdView =
                LayoutInflater.from(context).inflate(layout, null) as NativeAdView
            val clone: NativeAdView? = contentView
            container.removeAllViews()
            container.addView(contentView)

            if (clone != null) {
                try {
                    clone.mediaView = contentView.findViewById(R.id.ad_media)
                    clone.headlineView = contentView.findViewById(R.id.ad_headline)
                    clone.bodyView = contentView.findViewById(R.id.ad_body)
                    clone.callToActionView = contentView.findViewById(R.id.ad_call_to_action)
                    clone.iconView = contentView.findViewById(R.id.ad_logo)
                    clone.starRatingView = contentView.findViewById(R.id.ad_stars)
                    populateNativeAdView(clone, nativeAd)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return contentView
        }

        /**
         * Fills every asset view from the ad: text assets go through setTextOrHide, and the icon
         * is handled separately. setNativeAd is called last, after all asset views are assigned
         * and filled.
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
                // A missing icon is set to GONE so it frees its space, while missing text assets
                // become INVISIBLE and keep theirs.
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
         * Only TextView instances are touched, and Button is a TextView, so the call-to-action
         * button works too. Null text makes the view INVISIBLE, and a null or non-text view is
         * ignored.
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
     * Converts micros to currency units, for example 1,500,000 micros becomes 1.5, and reports the
     * amount with its currency code as Est_Earning.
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
     * A null ad is ignored. The paid-event listener is attached before the ad is cached, so every
     * paid event of this ad is reported through reportAdValue.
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
     * Destroys the cached ad and clears the reference, so the next load sends a fresh request.
     */
    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * The name is passed through AdUtils.md5OrPlain before it is returned.
     */
    override fun getNetworkName(): String = AdUtils.md5OrPlain("AdmobNative")


}//end class

/**
 * Each instance carries the request and the showOnLoad flag from the load() call that created it,
 * so callbacks report against the request that started them.
 */
class NativeLoadListener(
    val owner: AdmobNativeAd,
    val adRequest: AdRequest,
    val showOnLoad: Boolean
) :
    AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        // Reported once for every click on the loaded ad.
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdClosed() {
        super.onAdClosed()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // Only the request is forwarded; the LoadAdError details are not passed on to the owner.
        owner.onLoadFailed(adRequest)
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // The showOnLoad flag given to load() is forwarded here, so a load started with showOnLoad
        // true can display the ad as soon as it arrives.
        owner.onAdLoaded(showOnLoad, adRequest, false)
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }
}//end class
