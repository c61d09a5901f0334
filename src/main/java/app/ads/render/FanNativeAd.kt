/*
 * Loads a native ad through the Facebook ads SDK and renders it into the request's container. load
 * shows a shimmer placeholder sized from the request, creates the NativeAd and passes results to
 * FanLoadCallback. show calls bindNativeAdView, which appends a NativeAdLayout to the container
 * and fills in its text, then registers clickable views. Those views come either from a
 * caller-supplied binder or from one of three built-in layouts. The nativeAd field and the
 * inherited isLoaded flag are shared state: a successful show clears both, so each loaded ad is
 * shown once and the next load sends a fresh request.
 */
package app.ads.render

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.applovin.sdk.AppLovinSdkUtils
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.adnetwork.AdNetworkBase
import ads.mraid.AdUtils
import app.ads.events.AdEvent2

class FanNativeAd(id: String, adLoadTimedOut: Long, retryAfterError: Long, preloadCacheSeconds: Long) :
    AdNetworkBase(id, adLoadTimedOut, retryAfterError, preloadCacheSeconds) {

    /**
     * Holds the ad from its creation in load until show clears it or destroy releases it. While it
     * is non-null, load skips sending a new request, even if the earlier request is still pending.
     */
    var nativeAd: NativeAd? = null

    override fun show(adRequest: AdRequest) {
        val adContainer = adRequest.view
        val context = adRequest.context
        // Kept in the inherited field so the error paths below report to this request's listener.
        adShowedListener = adRequest.adShowedListener
        val ad = nativeAd
        // Showing needs a stored ad, the loaded flag and a passing canRequest(); if any is
        // missing, the outer else branch reports an error instead.
        if (ad != null && isLoaded && canRequest()) {
            if (adContainer != null) {
                // The caller's own layout is used only when the size type is Custom, the request
                // is a NativeAdRequest and it carries a binder; otherwise one of the built-in
                // layouts is picked.
                if (AdUtils.getNativeSizeType(adRequest) == NativeAdRequest.Type.Custom && adRequest is NativeAdRequest
                    && adRequest.nativeAdViewBinder != null
                ) {
                    // Height -1 makes bindNativeAdView give the ad layout MATCH_PARENT height.
                    adRequest.nativeAdViewBinder?.let { customBinder ->
                        bindNativeAdView(context, ad, adContainer, customBinder.layoutId, -1)
                        // bindNativeAdView appends its NativeAdLayout to the container, so the
                        // last child is the view it just added.
                        val nativeAdInternal = adContainer.getChildAt(adContainer.childCount - 1)
                        // This MediaView goes into the binder's media group and is passed to the
                        // SDK as the main media view.
                        val nativeAdView = MediaView(context)
                        val adsInternal = nativeAdInternal.findViewById<ViewGroup>(customBinder.mediaContentViewGroupId)
                        adsInternal.addView(nativeAdView)
                        // The binder's icon ImageView is not filled directly. It is made
                        // invisible, which keeps its space, and a FrameLayout with the same layout
                        // params is appended to the same parent. That FrameLayout holds a second
                        // MediaView, which the SDK gets as the icon view.
                        val screenShot = nativeAdInternal.findViewById<ImageView>(customBinder.iconImageViewId)
                        val parent = screenShot.parent as ViewGroup
                        val layoutParams = screenShot.layoutParams

                        val mediaLayout = FrameLayout(context).apply { this.layoutParams = layoutParams }
                        val mediaView = MediaView(context).apply { this.layoutParams = FrameLayout.LayoutParams(-1, -1) }

                        mediaLayout.addView(mediaView)
                        screenShot.visibility = View.INVISIBLE

                        parent.addView(mediaLayout)

                        val nativeAdTitle = nativeAdInternal.findViewById<View>(customBinder.titleTextViewId)
                        val nativeAdCallToAction = nativeAdInternal.findViewById<View>(customBinder.callToActionButtonId)
                        // Only the title and the call-to-action view are registered as clickable.
                        val clickableViews = mutableListOf(nativeAdTitle, nativeAdCallToAction)
                        ad.registerViewForInteraction(nativeAdInternal, nativeAdView, mediaView, clickableViews)
                    }
                } else {
                    // Built-in layouts and heights in dp by size are Medium 110, Big 280, and 60
                    // for Small and any other type. For example, a Big request inflates the big
                    // layout in a 280 dp tall NativeAdLayout.
                    val layout: Int
                    val height: Int
                    when (AdUtils.getNativeSizeType(adRequest)) {
                        NativeAdRequest.Type.Medium -> {
                            layout = R.layout.weldero_facebook_native_medium
                            height = 110
                        }
                        NativeAdRequest.Type.Big -> {
                            layout = R.layout.weldero_facebook_native_big
                            height = 280
                        }
                        NativeAdRequest.Type.Small -> {
                            layout = R.layout.weldero_facebook_native_small
                            height = 60
                        }
                        else -> {
                            layout = R.layout.weldero_facebook_native_small
                            height = 60
                        }
                    }
                    bindNativeAdView(context, ad, adContainer, layout, height)
                    val nativeAdInternal = adContainer.getChildAt(adContainer.childCount - 1) as FrameLayout
                    // -1 means no colour was supplied; otherwise the colour tints both the
                    // call-to-action button and the tv_ads label, whichever the layout contains.
                    if (AdUtils.getColorCta(adRequest) != -1) {
                        nativeAdInternal.findViewById<Button>(R.id.ad_call_to_action)?.let {
                            it.backgroundTintList = ColorStateList.valueOf(AdUtils.getColorCta(adRequest))
                        }
                        nativeAdInternal.findViewById<TextView>(R.id.tv_ads)?.let {
                            it.backgroundTintList = ColorStateList.valueOf(AdUtils.getColorCta(adRequest))
                        }
                    }
                    // -1 likewise means no background resource.
                    if (AdUtils.getBackgroundRes(adRequest) != -1) {
                        nativeAdInternal.setBackgroundResource(AdUtils.getBackgroundRes(adRequest))
                    }
                    val nativeAdTitle = nativeAdInternal.findViewById<View>(R.id.ad_headline)
                    val nativeAdCallToAction = nativeAdInternal.findViewById<View>(R.id.ad_call_to_action)
                    val clickableViews = mutableListOf(nativeAdTitle, nativeAdCallToAction)
                    // ad_media is registered as the main media view and ad_logo as the icon view.
                    ad.registerViewForInteraction(
                            nativeAdInternal, nativeAdInternal.findViewById<MediaView>(R.id.ad_media),
                            nativeAdInternal.findViewById<MediaView>(R.id.ad_logo), clickableViews
                    )
                }

                attachView(adRequest.context, adContainer)

                onShown(adRequest)

                // clear
                isLoaded = false
                // Clearing these after showing means a later show reports an error until a new
                // load succeeds. It also means the next load sends a new request instead of taking
                // the showCached path.
                nativeAd = null

                // The follow-up load uses a request built from the context alone, so it has no
                // container and skips the shimmer, and it passes false as isShowAfterFinish. The
                // callback's boolean tells the caller whether that reload was started.
                if (adRequest.isAllowLoadNext) {
                    load(AdRequest(AdRequest.Builder(context)), false)
                    callback?.onResult(null, true)
                } else {
                    callback?.onResult(null, false)
                }
            } else {
                // A ready ad with no container is kept, because the fields are not cleared, so a
                // later show with a view can still use it.
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
        } else {
            // Anything already in the container, such as a shimmer, is removed. The error is
            // REJECT_BY_FREQUENCY only when canRequest() fails, otherwise SHOW_ERROR.
            adContainer?.removeAllViews()
            notifyError(
                adShowedListener,
                if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
        // afterShow runs whenever a container exists, on the success and error paths alike.
        if (adContainer != null) {
            afterShow(adContainer, adRequest)
        }
    }

    /**
     * A request is sent only when canRequest() passes and no NativeAd exists yet; otherwise the
     * existing one goes through showCached.
     */
    override fun load(adRequest: AdRequest, isShowAfterFinish: Boolean) {
        if (canRequest()) {
            val adContainer = adRequest.view
            val context = adRequest.context
            if (nativeAd != null) {
                showCached(isShowAfterFinish, adRequest, true)
                return
            }
            // The shimmer placeholder is shown only when the request carries a container.
            if (adContainer != null) {
                // Banner tags map onto native sizes: Medium and Big keep their size, while any
                // other tag or request type falls back to Small.
                val sizeType = when (adRequest) {
                    is NativeAdRequest -> adRequest.sizeType
                    is BannerAdRequest -> when (adRequest.tag) {
                        BannerAdRequest.AdTag.Medium -> NativeAdRequest.Type.Medium
                        BannerAdRequest.AdTag.Big -> NativeAdRequest.Type.Big
                        else -> NativeAdRequest.Type.Small
                    }
                    else -> NativeAdRequest.Type.Small
                }

                val shimmerResource = when (sizeType) {
                    NativeAdRequest.Type.Medium -> R.layout.weldero_shimmer_native_medium
                    NativeAdRequest.Type.Big -> R.layout.weldero_shimmer_native_big
                    else -> R.layout.weldero_shimmer_native_small
                }

                // Non-native requests pass -1 for both values, meaning no colour and no
                // background.
                val color = if (adRequest is NativeAdRequest) adRequest.colorCTA else -1
                val background = if (adRequest is NativeAdRequest) adRequest.backgroundResource else -1
                showShimmer(context, adContainer, shimmerResource, color, background)
            }
            // The field is set before the load finishes, so repeated load calls during the request
            // take the showCached branch instead of sending a second request.
            nativeAd = NativeAd(context, adUnitId)
            // FanLoadCallback receives this instance, the request and the show flag, and
            // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media.
            val loadAdConfig = nativeAd?.let { ads ->
                    ads.buildLoadAdConfig().withAdListener(
                            FanLoadCallback(
                                this,
                                    adRequest,
                                    isShowAfterFinish
                            )
                    )
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build()
            }
            nativeAd?.loadAd(loadAdConfig)
            // One request event is reported for each request actually sent.
            reportEvent(AdEvent2.Pa_Requests, null)
        } else {
            loadFallback(adRequest, true)
        }
    }

    companion object {
        /**
         * Adds a [NativeAdLayout] holding the inflated [layout] to [adContainer]
         * and fills it with the assets of the given [NativeAd].
         *
         * @param nativeAd the object containing the ad's assets
         */
        @JvmStatic
        fun bindNativeAdView(
            context: Context,
            nativeAd: NativeAd,
            adContainer: ViewGroup,
            layout: Int,
            height: Int
        ) {
            // Unregister last view
            nativeAd.unregisterView()

            // Create a native ad containerView.
            val nativeAdLayout = NativeAdLayout(context)
            // Height is in dp. For example, 110 dp at density 2.0 gives 220 px. A negative height
            // is a layout constant (MATCH_PARENT) and is passed as is.
            nativeAdLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                if (height < 0) height else AppLovinSdkUtils.dpToPx(context, height)
            )
            // The layout is appended after any existing children, which is why callers read it
            // back as the container's last child.
            adContainer.addView(nativeAdLayout)

            // Inflate the ad layout into the container
            val nativeAdInternal = LayoutInflater.from(context)
                .inflate(layout, nativeAdLayout, false) as FrameLayout
            // Inflated with the NativeAdLayout as parent only for layout params, then attached
            // explicitly.
            nativeAdLayout.addView(nativeAdInternal)

            // Add the AdOptionsView
            val adChoicesContainer = nativeAdInternal.findViewById<LinearLayout>(R.id.ad_choices_container)
            // The AdOptionsView is tied to this ad and layout. Clearing the choices container
            // first stops repeated binding from stacking several of them.
            val adOptionsView = AdOptionsView(context, nativeAd, nativeAdLayout)
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView, 0)

            // Create native UI using the ad metadata.
            val nativeAdTitle = nativeAdInternal.findViewById<TextView>(R.id.ad_headline)
            val nativeAdBody = nativeAdInternal.findViewById<TextView>(R.id.ad_body)
            val nativeAdCallToAction = nativeAdInternal.findViewById<TextView>(R.id.ad_call_to_action)
            val nativeAdSocialContext = nativeAdInternal.findViewById<TextView>(R.id.native_ad_social_context)
            val sponsoredLabel = nativeAdInternal.findViewById<TextView>(R.id.native_ad_sponsored_label)

            // Set the Text.
            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText
            nativeAdSocialContext.text = nativeAd.adSocialContext
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when the ad has no call to action.
            nativeAdCallToAction.visibility =
                if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = nativeAd.adCallToAction
            sponsoredLabel.text = nativeAd.sponsoredTranslation
        }
    }

    /**
     * Releases the SDK ad and drops the reference, so the next load sends a new request.
     */
    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("FanNative")
    }
}
