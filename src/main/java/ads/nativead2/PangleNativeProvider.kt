/*
 * Loads a Pangle native ad into the request's container and later renders it there. load first
 * puts up a shimmer, or a binder's loading view, sized from the request. It then calls
 * PAGNativeAd.loadAd with a PangleNativeLoadListener, which stores the ad in nativeAd; an already
 * loaded ad goes to showCached instead. show picks a size from the request and inflates either the
 * caller's custom layout or a fixed Pangle layout. It fills that layout with bindNativeAdViews,
 * registers its views for interaction and swaps it into the container before reporting the show.
 * afterShow runs after every show attempt that has a container.
 */
package ads.nativead2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads.events.AdEvent2
import app.adnetwork.AdNetworkBase
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.image.ImageLoadTask
import ads.mraid.AdConfig
import ads.mraid.AdUtils

/**
 * Loads a Pangle native ad and renders it into the request's view. nativeAd holds the last loaded
 * ad until destroy clears it.
 */
class PangleNativeProvider(
    id: String,
    loadTimeout: Long,
    showTimeout: Long,
    expiryTimer: Long
) : AdNetworkBase(id, loadTimeout, showTimeout, expiryTimer) {
    /**
     * Written by PangleNativeLoadListener.onAdLoaded before onAdLoaded is called; show only reads
     * it.
     */
    var nativeAd: PAGNativeAd? = null
    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        val view = request.view
        // Gates the custom-layout path and the colour and background styling, which read fields
        // only NativeAdRequest carries.
        val isNativeAd = request is NativeAdRequest
        // All three must hold to render; otherwise the else branch clears the container and
        // reports an error.
        if (isLoaded && nativeAd != null && canRequest()) {
            val context = request.context
            if (view != null) {
                // One listener instance serves whichever layout path registers views below.
                val interactionListener = NativeInteractionListener(this, request, view)
                if (nativeAd != null) {
                    val data = nativeAd!!.nativeAdData
                    // When nativeAdData is null nothing is rendered, onShown and callback are not
                    // called, but afterShow below still runs.
                    if (data != null) {
                        // Banner tags map onto native sizes: Medium uses Medium, Big uses Big,
                        // and any other tag or request type uses Small.
                        val type = if (request is NativeAdRequest) {
                            request.sizeType
                        } else if (request is BannerAdRequest) {
                            when (request.tag) {
                                BannerAdRequest.AdTag.Medium -> NativeAdRequest.Type.Medium
                                BannerAdRequest.AdTag.Big -> NativeAdRequest.Type.Big
                                else -> NativeAdRequest.Type.Small
                            }
                        } else {
                            NativeAdRequest.Type.Small
                        }
                        // The custom path needs a Custom size, a NativeAdRequest and a binder; a
                        // Custom size with a null binder falls to the else branch, whose when maps
                        // it to the small layout.
                        if (type === NativeAdRequest.Type.Custom && isNativeAd
                            && request.nativeAdViewBinder != null
                        ) {
                            val viewBinder = request.nativeAdViewBinder
                            if (viewBinder != null) {
                                // Inflated with no parent, so the root's layout params only take
                                // effect once it is added to the container.
                                val view1 =
                                    LayoutInflater.from(context).inflate(viewBinder.layoutId, null)
                                // An empty RelativeLayout pinned to the top end of the custom
                                // layout; it is passed as the ad_icon argument, so Pangle's ad
                                // logo view ends up inside it.
                                val dummyView = RelativeLayout(context)
                                val layoutParams = RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                                dummyView.setLayoutParams(layoutParams)
                                (view1 as ViewGroup).addView(dummyView)
                                val ad_logo =
                                    view1.findViewById<ImageView>(viewBinder.iconImageViewId)
                                val ad_call_to_action =
                                    view1.findViewById<TextView>(viewBinder.callToActionButtonId)
                                // By position, the binder's icon ImageView receives the downloaded
                                // icon image and its call-to-action gets the button text or the
                                // download fallback.
                                bindNativeAdViews(
                                    data,
                                    context,
                                    dummyView,
                                    view1.findViewById(viewBinder.titleTextViewId),
                                    view1.findViewById(viewBinder.bodyTextViewId),
                                    ad_logo,
                                    ad_call_to_action,
                                    view1.findViewById(viewBinder.mediaContentViewGroupId)
                                )
                                // mutableList collects every bound view plus dummyView, while
                                // clickView below holds only the call-to-action; both are handed
                                // to registerViewForInteraction.
                                val mutableList: MutableList<View> = ArrayList()
                                mutableList.add(view1.findViewById(viewBinder.titleTextViewId))
                                mutableList.add(view1.findViewById(viewBinder.bodyTextViewId))
                                mutableList.add(
                                    view1.findViewById(viewBinder.iconImageViewId)
                                )
                                mutableList.add(
                                    view1.findViewById(viewBinder.callToActionButtonId)
                                )
                                mutableList.add(dummyView)
                                mutableList.add(
                                    view1.findViewById(viewBinder.mediaContentViewGroupId)
                                )
                                val clickView: MutableList<View> = ArrayList()
                                clickView.add(
                                    view1.findViewById(viewBinder.callToActionButtonId)
                                )
                                // nativeAd is read again with a safe call, so a destroy after the
                                // earlier check skips registration instead of throwing.
                                nativeAd?.registerViewForInteraction(
                                    view1, clickView, mutableList,
                                    null, interactionListener
                                )
                                // The shimmer or loading view from load makes way for the ad.
                                view.removeAllViews()
                                view.addView(view1)
                            }
                        } else {
                            // Here type is Medium, Big, Small, or a Custom without a binder; the
                            // last two share the small layout.
                            val layoutId: Int
                            layoutId = when (type) {
                                NativeAdRequest.Type.Medium -> R.layout.weldero_pangle_native_medium
                                NativeAdRequest.Type.Big -> R.layout.weldero_pangle_native_big
                                else -> R.layout.weldero_pangle_native_small
                            }
                            val view1 = LayoutInflater.from(context).inflate(layoutId, null)
                            // By the parameter types, ad_icon must be a RelativeLayout in these
                            // layouts; it receives Pangle's ad logo view, while ad_logo receives
                            // the icon image.
                            bindNativeAdViews(
                                data, context,
                                view1.findViewById(R.id.ad_icon),
                                view1.findViewById(R.id.ad_headline),
                                view1.findViewById(R.id.ad_advertiser),
                                view1.findViewById(R.id.ad_logo),
                                view1.findViewById(R.id.ad_call_to_action),
                                view1.findViewById(R.id.ad_video)
                            )
                            val mutableList: MutableList<View> = ArrayList()
                            mutableList.add(view1.findViewById(R.id.ad_headline))
                            mutableList.add(view1.findViewById(R.id.ad_advertiser))
                            mutableList.add(view1.findViewById(R.id.ad_logo))
                            mutableList.add(
                                view1.findViewById(R.id.ad_call_to_action)
                            )
                            mutableList.add(
                                view1.findViewById(R.id.ad_icon)
                            )
                            mutableList.add(
                                view1.findViewById(R.id.ad_video)
                            )
                            val clickView: MutableList<View> = ArrayList()
                            clickView.add(view1.findViewById(R.id.ad_call_to_action))
                            // Same ViewGroup cast as the custom path, here applied to the fixed
                            // layouts' roots.
                            nativeAd?.registerViewForInteraction(
                                view1 as ViewGroup, clickView, mutableList, null, interactionListener
                            )
                            // Styling applies only to NativeAdRequest, so a banner request keeps
                            // the layout's own colours and background even though its tag chose
                            // the size above.
                            if (isNativeAd) {
                                if (request.colorCTA != -1) {
                                    val ctaView =
                                        view1.findViewById<TextView>(R.id.ad_call_to_action)
                                    // ctaView is dereferenced directly, so each fixed layout must
                                    // contain ad_call_to_action, while tv_ads may be absent.
                                    ctaView.setBackgroundTintList(
                                        android.content.res.ColorStateList.valueOf(
                                            request.colorCTA
                                        )
                                    )
                                    val ad = view1.findViewById<TextView>(R.id.tv_ads)
                                    ad?.setBackgroundTintList(
                                        android.content.res.ColorStateList.valueOf(
                                            request.colorCTA
                                        )
                                    )
                                }
                                if (request.backgroundResource != -1) {
                                    // Inside this branch isNativeAd is true, so the expression
                                    // always yields request.backgroundResource, which the check
                                    // above has shown is not -1.
                                    view1.setBackgroundResource(
                                        if (request is BannerAdRequest) request.backgroundResource else if (isNativeAd) request.backgroundResource else -1
                                    )
                                }
                            }
                            view.removeAllViews()
                            view.addView(view1)
                        }
                        // The show is counted and the loader told it is over, as the banner does.
                        onShown(request)
                        // false is passed as the second argument, whereas MaxNativeProvider.show
                        // passes the request's isAllowLoadNext.
                        callback?.onResult(null, false)
                    }
                }
            } else {
                // With no container view only the listener hears the error, and afterShow is
                // skipped.
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
        } else {
            // This clears any shimmer or loading view placed during load before the error is
            // reported.
            if (view != null) view.removeAllViews()
            // Same error choice as the MAX provider: SHOW_ERROR unless canRequest refuses.
            notifyError(adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        }
        // afterShow runs for success and failure alike when a container exists; only a missing
        // view skips it.
        if (view != null) {
            afterShow(view, request)
        }
    }

    override fun load(request: AdRequest, isPreload: Boolean) {
        if (canRequest()) {
            val view = request.view
            val mContext = request.context
            // A loaded ad goes to showCached with true as the third argument, where the MAX
            // provider passes false; no placeholder is shown and no new request is made.
            if (isLoaded) {
                showCached(isPreload, request, true)
            } else {
                // The placeholder goes in before the network call so the container is filled while
                // loading; show later clears it with removeAllViews.
                if (view != null) {
                    // The size from getNativeSizeType picks the shimmer layout, and getColorCta
                    // and getBackgroundRes style it the way show styles the ad.
                    val type = AdUtils.getNativeSizeType(request)
                    when (type) {
                        NativeAdRequest.Type.Medium -> {
                            AdNetworkBase.showShimmer(
                                mContext,
                                view,
                                R.layout.weldero_shimmer_native_medium,
                                AdUtils.getColorCta(request), AdUtils.getBackgroundRes(request)
                            )
                        }

                        NativeAdRequest.Type.Big -> {
                            AdNetworkBase.showShimmer(
                                mContext,
                                view,
                                R.layout.weldero_shimmer_native_big,
                                AdUtils.getColorCta(request), AdUtils.getBackgroundRes(request)
                            )
                        }

                        // For Custom, only a NativeAdRequest whose binder has a loadingView
                        // changes the container; otherwise it keeps whatever it already shows.
                        NativeAdRequest.Type.Custom -> {
                            if (request is NativeAdRequest) {
                                val binder = request.nativeAdViewBinder
                                val loadingView = binder?.loadingView
                                if (binder != null && loadingView != null) {
                                    view.removeAllViews()
                                    view.addView(loadingView)
                                }
                            }
                        }

                        else -> {
                            AdNetworkBase.showShimmer(
                                mContext,
                                view,
                                R.layout.weldero_shimmer_native_small,
                                AdUtils.getColorCta(request), AdUtils.getBackgroundRes(request)
                            )
                        }
                    }
                }
                // The listener receives isPreload as its showOnLoad flag, the same mapping the MAX
                // loader uses.
                val adRequest = PAGNativeRequest()
                // In test mode a fixed placement id is used in place of adUnitId.
                val placementId = if (AdConfig.isTestMode) "980088216" else adUnitId
                PAGNativeAd.loadAd(
                    placementId, adRequest,
                    PangleNativeLoadListener(this, request, isPreload)
                )
                // The request event is reported as soon as loadAd is called, before any result
                // arrives.
                reportEvent(AdEvent2.Pa_Requests, null)
            }
        } else {
            // When canRequest refuses, no placeholder is shown and loadFallback handles the
            // request.
            loadFallback(request, true)
        }
    }

    override fun destroy() {
        // Only the reference is cleared; no method is called on the ad object.
        nativeAd = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("PangleNative")
    }

    companion object {
        /**
         * Fills the given views from the ad data: title, description, an icon image loaded by
         * ImageLoadTask, the CTA text, Pangle's logo view pinned top end inside ad_icon, and the
         * media view when present.
         */
        private fun bindNativeAdViews(
            data: PAGNativeAdData,
            context: Context,
            ad_icon: RelativeLayout?,
            ad_headline: TextView,
            ad_advertiser: TextView?,
            ad_logo: ImageView,
            ad_call_to_action: TextView?,
            ad_video: ViewGroup?
        ) {
            ad_headline.setText(data.title)
            // ad_advertiser, ad_call_to_action and ad_icon are asserted non-null, so each caller's
            // layout must supply them or a NullPointerException is thrown.
            ad_advertiser!!.text = data.description
            val icon = data.icon
            // The icon load is skipped when the icon or its URL is null, leaving ad_logo as the
            // layout defines it.
            if (icon != null && icon.imageUrl != null) {
                ImageLoadTask(ad_logo).execute(icon.imageUrl)
            }
            // A null or empty buttonText falls back to the download string; for example, "" shows
            // R.string.download.
            ad_call_to_action!!.text = if (TextUtils.isEmpty(data.buttonText)) context.getString(
                R.string.download
            ) else data.buttonText
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
            // adLogoView is cast to ImageView and pinned to the top end by these params, which
            // take effect because ad_icon is a RelativeLayout.
            ad_icon!!.addView(data.adLogoView as ImageView, params)
            // ad_video is touched only when the ad has a mediaView, so a null ad_video throws only
            // for ads that carry media.
            if (data.mediaView != null) {
                ad_video!!.addView(data.mediaView)
            }
        }
    }
}
