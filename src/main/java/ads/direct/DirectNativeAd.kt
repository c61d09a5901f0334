/*
 * Serves a direct native ad from the creative in the adUnit content. load() checks frequency,
 * draws a placeholder matching the requested size (or the publisher's loading view), then creates
 * a NativeAdBinder. It inflates either the publisher's custom layout or one of the built-in small,
 * medium and big layouts and binds its views. show() swaps the binder's prepared container into
 * the request's view, fills the body text, applies CTA tint and background for built-in layouts,
 * records the impression and can preload the next ad. binding is the state load leaves for show;
 * as long as it is set, later loads reuse it through showCached.
 */
package ads.direct

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.adnetwork.AdNetworkBase
import ads.mraid.AdUtils
import ads.network.AdContent
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdLoadController
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.BannerAdRequest.AdTag
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import kotlinx.coroutines.launch

class DirectNativeAd(
    id: String,
    timeout: Long,
    cacheTimeout: Long,
    showTimeout: Long,
    adUnit: AdContent?
) : AdNetworkBase(id, timeout, cacheTimeout, showTimeout) {


    /**
     * Holds the creative and the inflated container; set only by a load with a creative, and
     * required by show().
     */
    internal var binding: NativeAdBinder? = null
    /**
     * Supplies the creative for load() and the directAdEnabled flag.
     */
    internal val adConfig = adUnit
    /**
     * Created from ImaSdkFactoryProvider only when its value is first read.
     */
    val imaSdkFactory = lazy(ImaSdkFactoryProvider)



    /**
     * True only when the creative exists and its texts are templates (directAdEnabled); whether the
     * ad is loaded is BaseAd's isLoaded.
     */
    fun isDirectAdEnabled(): Boolean {
        return adConfig?.creative?.directAdEnabled ?: false
    }

    fun startRefresh() {
        // ClearAdViewAction is constructed inside a coroutine on WeldeRoAd's mainScope rather than
        // on the calling thread.
        WeldeRoAd.instance.mainScope.launch {
            ClearAdViewAction(this@DirectNativeAd).clear()
        }
    }

    override fun load(adRequest: AdRequest,showOnLoad: Boolean) {
        // When canRequest() fails, nothing is inflated and loadFallback gets the request.
        if (canRequest()){
            // The container is optional; without it loading still binds views but draws no
            // placeholder.
            val mcontainer = adRequest.view
            val ctx = adRequest.context

            // A second load reuses the existing binding: no placeholder, no new views, and
            // onLoaded is not called from here.
            if (binding != null){
                showCached(showOnLoad,adRequest,false)
                return
            }
            // Requests without a container, such as the reload made from show(), go straight to
            // building the binding.
            if (mcontainer != null) {

            // Banners map to native sizes: Big to Big, Medium to Medium, any other
            // tag to Small. show() repeats this mapping.
            val sizeType = when(adRequest) {
                is NativeAdRequest -> adRequest.sizeType
                is BannerAdRequest -> when(adRequest.tag) {
                    AdTag.Big -> NativeAdRequest.Type.Big
                    AdTag.Medium -> NativeAdRequest.Type.Medium
                    else -> NativeAdRequest.Type.Small
                }
                else -> NativeAdRequest.Type.Small
            }
            // -1 means unset; every non-native request gets -1 for both colour and background.
            val colorCTA =  (adRequest as? NativeAdRequest)?.colorCTA ?: -1
            val backgroundRes =  (adRequest as? NativeAdRequest)?.backgroundResource ?: -1
            // The small shimmer covers Small and any size not listed.
            when(sizeType){
                NativeAdRequest.Type.Big ->  {
                    AdNetworkBase.showShimmer(ctx,mcontainer,R.layout.weldero_shimmer_native_big,colorCTA,backgroundRes)
                }
                NativeAdRequest.Type.Medium -> {
                    AdNetworkBase.showShimmer(ctx,mcontainer,R.layout.weldero_shimmer_native_medium,colorCTA,backgroundRes)
                }
                NativeAdRequest.Type.Custom -> {
                    (adRequest as? NativeAdRequest)?.nativeAdViewBinder?.apply {
                        // Without a loadingView the container keeps its current children.
                        if (loadingView != null){
                            mcontainer.removeAllViews()
                            mcontainer.addView(loadingView)
                        }
                    }

                }
                else -> {
                    AdNetworkBase.showShimmer(ctx,mcontainer,R.layout.weldero_shimmer_native_small,colorCTA,backgroundRes)
                }
            }
            }

            // The creative is read only after the placeholder, so a missing creative still leaves
            // the shimmer in place when loadFallback runs.
            val mCreative = this.adConfig?.creative

            // With no creative the binding stays null, so show() reports SHOW_ERROR until a later
            // load succeeds.
            if (mCreative == null){
                loadFallback(adRequest, true)

            }
            else{
                // The binder keeps this ad, the context and the creative; the branches below fill
                // its container and views.
                binding=NativeAdBinder(this,ctx,mCreative)

                val nativeAdViewBinder = (adRequest as? NativeAdRequest)?.nativeAdViewBinder
                // The custom path needs both the Custom size and a view binder; Custom without a
                // binder falls through to the small built-in layout.
                if (AdUtils.getNativeSizeType(adRequest) == NativeAdRequest.Type.Custom && nativeAdViewBinder != null){
                    // Inflated without a parent, this frame holds the publisher layout, the
                    // ad-choice holder and a hidden WebView, and is what show() later adds to the
                    // request view.
                    val containerCustom = LayoutInflater.from(ctx).inflate(R.layout.weldero_ortb_native_custom,null) as FrameLayout
                    // attachToRoot is true, so the publisher layout becomes a child of
                    // containerCustom.
                    LayoutInflater.from(ctx).inflate(nativeAdViewBinder.layoutId,containerCustom,true)

                    // This RelativeLayout is pinned to the top end and is passed to bindViews as
                    // adChoice.
                    val adparentHeadlineWebview = RelativeLayout(ctx)
                    val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                    adparentHeadlineWebview.layoutParams = lp

                    containerCustom.addView(adparentHeadlineWebview)
                    // containerCustom is a FrameLayout, which ignores the rules above: pin it by gravity.
                    (adparentHeadlineWebview.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.END

                    // The custom layout must contain the title, body, icon and call-to-action ids;
                    // the casts below throw when a lookup returns null.
                    val headlineView = containerCustom.findViewById<TextView>(nativeAdViewBinder.titleTextViewId)
                    val bodyText = containerCustom.findViewById<TextView>(nativeAdViewBinder.bodyTextViewId)
                    val iconImage = containerCustom.findViewById<ImageView>(nativeAdViewBinder.iconImageViewId)
                    val callToActionView = containerCustom.findViewById<TextView>(nativeAdViewBinder.callToActionButtonId)
                    val videoContainer = containerCustom.findViewById<ViewGroup>(nativeAdViewBinder.mediaContentViewGroupId)
                    // Added last, this WebView lies on top of the publisher layout; it starts
                    // hidden, fills the frame, and is handed over as contentWebView.
                    val webContainer = WebView(ctx)
                    val wlp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)
                    webContainer.layoutParams = wlp
                    webContainer.visibility = View.GONE
                    containerCustom.addView(webContainer)

                    // show() adds exactly this container to the request view.
                    binding?.container = containerCustom
                    // Arguments go by parameter name: the ad-choice RelativeLayout is passed as
                    // iconImageView and the icon ImageView as imgAd.
                    binding?.bindViews(iconImageView = adparentHeadlineWebview,
                        tvTitle = headlineView as TextView,
                        tvDescription = bodyText as TextView, imgAd = iconImage as ImageView,
                        tvCta = callToActionView as TextView, adMedia = videoContainer
                        ,contentWebView= webContainer, config = adRequest)

                }else{

                    // Custom and any other size fall back to the small layout here.
                    val layoutRender = when(AdUtils.getNativeSizeType(adRequest)){
                        NativeAdRequest.Type.Small -> R.layout.weldero_direct_native_small
                        NativeAdRequest.Type.Medium -> R.layout.weldero_direct_native_medium
                        NativeAdRequest.Type.Big -> R.layout.weldero_direct_native_big
                        else -> R.layout.weldero_direct_native_small
                    }

                    // Inflated with no parent; the root must be a ViewGroup for the cast on the
                    // container.
                    val layoutAssets = LayoutInflater.from(ctx).inflate(layoutRender,null)

                    // A built-in layout lacking one of these ids yields null, which bindViews then
                    // receives.
                    val iconImage = layoutAssets.findViewById<ImageView>(R.id.ad_icon)
                    val headlineView = layoutAssets.findViewById<TextView>(R.id.ad_headline)
                    val bodyText = layoutAssets.findViewById<TextView>(R.id.ad_body)
                    val adChoice = layoutAssets.findViewById<View>(R.id.ad_logo)
                    val callToActionView = layoutAssets.findViewById<TextView>(R.id.ad_call_to_action)

                    val videoContainer = layoutAssets.findViewById<ViewGroup>(R.id.ad_video)
                    val webContainer = layoutAssets.findViewById<WebView>(R.id.web)

                    binding?.container = layoutAssets as ViewGroup
                    // As in the custom branch, the ad_logo view goes in as iconImageView and the
                    // ad_icon image as imgAd.
                    binding?.bindViews( iconImageView = adChoice, tvTitle = headlineView ,tvDescription = bodyText ,imgAd = iconImage
                        ,tvCta = callToActionView,adMedia = videoContainer,contentWebView = webContainer,config = adRequest)

                }

                // Reached only after the binding and its container are set.
                onAdLoaded(showOnLoad,adRequest,true)
            }
        }
        else loadFallback(adRequest,true)
    }

    override fun show(adRequest: AdRequest) {

        val mcontainer = adRequest.view
        val ctx = adRequest.context
        // Stored before any check so every error path below reaches this listener.
        this.adShowedListener = adRequest.adShowedListener

        if (canRequest() && binding != null) {

            // Read into a local, so the binding used below stays the one checked above even if
            // load() replaces the field.
            val llBinding = binding

            if (mcontainer != null) {
                // Stays false when the binding has no container, so that case also ends in
                // SHOW_ERROR below.
                var shown = false
                val adView = llBinding?.container
                if (adView != null){
                    // The ad takes the place of the placeholder shown while loading.
                    mcontainer.removeAllViews()
                    // The container prepared during load is reused as is, not inflated again.
                    mcontainer.addView(adView)

                    llBinding?.let {

                        // A custom container may lack R.id.ad_body; then the text is not set.
                        val adBodyView: TextView? = adView.findViewById(R.id.ad_body)

                        it.adData.let {
                            // When directAdEnabled is set, bodyText is a format string with two
                            // string slots, filled with a size and the container width; bodyText
                            // must be a valid format whose specifiers accept strings.
                            if (it.directAdEnabled){
                                val type =  when(adRequest){
                                    is NativeAdRequest -> adRequest.sizeType
                                    is BannerAdRequest -> when(adRequest.tag){
                                        AdTag.Big -> NativeAdRequest.Type.Big
                                        AdTag.Medium -> NativeAdRequest.Type.Medium
                                        else -> NativeAdRequest.Type.Small
                                    }
                                    else -> NativeAdRequest.Type.Small
                                }
                                // Holds the container width, and before layout the width is 0. For
                                // a Medium request and a 1080 px wide container the call is
                                // String.format(text, "100", "1080").
                                val heightDisplay = mcontainer.width.toString()
                                // Small passes "50", Medium "100", and Big or any other type "250"
                                // as the first argument.
                                val htmlText = when(type){
                                    NativeAdRequest.Type.Small -> String.format(it.bodyText,"50",heightDisplay)
                                    NativeAdRequest.Type.Medium -> String.format(it.bodyText,"100",heightDisplay)
                                    NativeAdRequest.Type.Big -> String.format(it.bodyText,"250",heightDisplay)

                                    else -> String.format(it.bodyText,"250",heightDisplay)
                                }
                                adBodyView?.text = htmlText
                            }else{
                                // A plain creative's body text is shown unchanged.
                                adBodyView?.text = it.bodyText
                            }
                        }


                    }

                    // Custom layouts belong to the publisher, so CTA tint and background are left
                    // alone.
                    if (AdUtils.getNativeSizeType(adRequest) != NativeAdRequest.Type.Custom){

                        // Both the CTA button and the R.id.tv_ads label get the same colour as a
                        // background tint; a layout missing either view just skips it.
                        if (AdUtils.getColorCta(adRequest) != -1){

                            adView.findViewById<Button>(R.id.ad_call_to_action)
                                ?.apply {
                                    backgroundTintList = ColorStateList.valueOf(AdUtils.getColorCta(adRequest))
                                }

                            adView.findViewById<TextView>(R.id.tv_ads)
                                ?.apply {
                                    backgroundTintList = ColorStateList.valueOf(AdUtils.getColorCta(adRequest))
                                }

                        }

                        if (AdUtils.getBackgroundRes(adRequest) != -1){
                            // The background resource replaces the whole ad view's background, not
                            // just the container's.
                            adView.setBackgroundResource(AdUtils.getBackgroundRes(adRequest))
                        }

                    }


                    System.currentTimeMillis()

                    // Recorded before the next load, which checks canRequest() again.
                    onShown(adRequest)

                    // without a load callback the show is reported as a show error
                    if (adRequest.isAllowLoadNext){
                        // binding is still set, so if canRequest() holds this load goes through
                        // showCached instead of inflating new views.
                        val load = AdRequest(AdRequest.Builder(ctx))
                        load(load,false)
                        // shown is true when a callback exists and onResult returns non-null; the
                        // flag passed says whether the next load was started.
                        shown = callback?.onResult(null,true) != null
                    }else{
                        shown = callback?.onResult(null,false) != null
                    }
                }

                if (!shown) {
                    this.notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
                }
            }else {
                // Reported straight to the listener, bypassing notifyError.
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }

        }else{
            // Clears the container, then reports REJECT_BY_FREQUENCY when canRequest() fails and
            // SHOW_ERROR when only the binding is missing.
            mcontainer?.removeAllViews()
            notifyError(adShowedListener,if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        }


        if (mcontainer != null) {
            // Runs on every path whenever a container exists, including after an error.
            afterShow(mcontainer,adRequest)
        }
    }
}
