/*
 * Loads a Pangle native ad and shows it as a full-screen view. load sends the request with a
 * PangleLoadListener, which stores the result in pagNativeAd. show inflates one of three layouts
 * by size and fills in title, description, icon, button text, ad logo and media. It then registers
 * the views for interaction and passes the view to FullScreenAdLauncher with a
 * NativeRenderListener. Colour and background options apply only to a NativeAdRequest.
 */
package app.ads.render

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.adnetwork.AdNetworkBase
import app.ads.events.AdEvent2
import ads.mraid.AdConfig
import ads.mraid.AdUtils
import ads.mraid.FullScreenAdLauncher
import ads.image.ImageLoadTask

class PangleNativeAd(id: String, adLoadTimedOut: Long, retryAfterError: Long, preloadCacheSeconds: Long) :
        AdNetworkBase(id, adLoadTimedOut, retryAfterError, preloadCacheSeconds) {

    @JvmField
    var pagNativeAd: PAGNativeAd? = null

    override fun show(adRequest: AdRequest) {
        adShowedListener = adRequest.adShowedListener
        val context = adRequest.context
        val adData = pagNativeAd
        // Requires the loaded flag, a passing canRequest() and a stored ad; otherwise the outer
        // else branch reports the error.
        if (isLoaded && canRequest() && adData != null) {
            val nativeListener = NativeClickListener(this)
            adData.nativeAdData?.let { nativeData ->
                val adNativeView: View
                // Only a NativeAdRequest sets this flag, and the flag gates the colour and
                // background step below.
                var isNativeRequest = false
                val sizeType = when (adRequest) {
                    is NativeAdRequest -> {
                        isNativeRequest = true
                        adRequest.sizeType
                    }
                    is BannerAdRequest -> when (adRequest.tag) {
                        BannerAdRequest.AdTag.Medium -> NativeAdRequest.Type.Medium
                        BannerAdRequest.AdTag.Big -> NativeAdRequest.Type.Big
                        else -> NativeAdRequest.Type.Small
                    }
                    else -> NativeAdRequest.Type.Small
                }

                // Small and any other size type share the small layout. The view is inflated
                // without a parent because it is shown full screen, not in adRequest.view.
                when (sizeType) {
                    NativeAdRequest.Type.Medium ->
                        adNativeView = LayoutInflater.from(context).inflate(R.layout.weldero_pangle_native_medium, null)
                    NativeAdRequest.Type.Big ->
                        adNativeView = LayoutInflater.from(context).inflate(R.layout.weldero_pangle_native_big, null)
                    NativeAdRequest.Type.Small ->
                        adNativeView = LayoutInflater.from(context).inflate(R.layout.weldero_pangle_native_small, null)
                    else ->
                        adNativeView = LayoutInflater.from(context).inflate(R.layout.weldero_pangle_native_small, null)
                }

                val adIconFrame = adNativeView.findViewById<RelativeLayout>(R.id.ad_icon)
                val adHealineView = adNativeView.findViewById<TextView>(R.id.ad_headline)
                // The description is written into the ad_advertiser view.
                val adBodyView = adNativeView.findViewById<TextView>(R.id.ad_advertiser)
                val adIconView = adNativeView.findViewById<ImageView>(R.id.ad_logo)
                val adCallToActionView = adNativeView.findViewById<TextView>(R.id.ad_call_to_action)
                val adMediaFrame = adNativeView.findViewById<ViewGroup>(R.id.ad_video)

                adHealineView.text = nativeData.title
                adBodyView.text = nativeData.description
                // The icon is loaded asynchronously by ImageLoadTask, and only when both the icon
                // and its URL are non-null; otherwise ad_logo keeps its layout default.
                nativeData.icon.let { adIcon ->
                    adIcon?.imageUrl.let {
                        if (adIcon != null && it != null) {
                            ImageLoadTask(adIconView).execute(it)
                        }
                    }
                }
                // TextUtils.isEmpty is true for null and for zero-length text, so either case
                // falls back to the R.string.download text.
                adCallToActionView.text = if (TextUtils.isEmpty(nativeData.buttonText)) context.getString(R.string.download) else nativeData.buttonText

                // The SDK's ad logo is cast to ImageView and pinned to the top end corner of the
                // icon frame.
                val adLogo = nativeData.adLogoView as ImageView
                val adLogoLayoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                adLogoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                adLogoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                adIconFrame.addView(adLogo, adLogoLayoutParams)

                // A media view is added only when the SDK supplies one.
                nativeData.mediaView.let { adMedia ->
                    adMedia?.let { adMediaFrame.addView(it) }
                }

                // All six views go in one list and the call-to-action alone in the other. Both
                // lists are registered together with the NativeClickListener created above.
                val adClickViewList = listOf(adHealineView, adBodyView, adIconView, adCallToActionView, adIconFrame, adMediaFrame)
                val clickCallToListViews = listOf(adCallToActionView)
                pagNativeAd?.registerViewForInteraction(adNativeView as ViewGroup, clickCallToListViews, adClickViewList, null, nativeListener)
                if (isNativeRequest) {
                    // -1 means no colour or background was supplied. The colour tints the
                    // call-to-action and, if present, the tv_ads label.
                    if ((adRequest as NativeAdRequest).colorCTA != -1) {
                        adCallToActionView.backgroundTintList = ColorStateList.valueOf(adRequest.colorCTA)
                        adNativeView.findViewById<TextView>(R.id.tv_ads)
                                ?.backgroundTintList = ColorStateList.valueOf(adRequest.colorCTA)
                    }
                    if (adRequest.backgroundResource != -1) {
                        adNativeView.setBackgroundResource(adRequest.backgroundResource)
                    }
                }
                // The ad view is not placed in the request's container. FullScreenAdLauncher shows
                // it, and NativeRenderListener receives this instance, the request and the
                // context.
                FullScreenAdLauncher.showFullScreenAd(context, adNativeView, NativeRenderListener(this, adRequest, context))
                // The callback reports isAllowLoadNext unchanged; no follow-up load is started
                // here.
                callback?.onResult(null, adRequest.isAllowLoadNext)
            } ?: return notifyError(adShowedListener, ErrorCode.LOADED_ERROR)

        } else {
            // REJECT_BY_FREQUENCY is reported only when canRequest() fails, otherwise SHOW_ERROR.
            notifyError(
                adShowedListener,
                if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun load(adRequest: AdRequest, isShowAfterFinish: Boolean) {
        if (canRequest()) {
            if (pagNativeAd != null) {
                showCached(isShowAfterFinish, adRequest, true)
                return
            }
            // In test mode, a fixed ID string replaces adUnitId.
            PAGNativeAd.loadAd(if (AdConfig.isTestMode) "980088216" else adUnitId, PAGNativeRequest(), PangleLoadListener(this,
                adRequest ,isShowAfterFinish))
            reportEvent(AdEvent2.Pa_Requests, null)
        } else {
            loadFallback(adRequest, true)
        }
    }

    /**
     * Only drops the reference; no SDK destroy call is made, and the next load requests a new ad.
     */
    override fun destroy() {
        pagNativeAd = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("FanNativeFullScreen")
    }
}
