/*
 * Wraps a PAG SDK banner as a BaseAd that first loads into bannerAd and later places it into the
 * request's view. load hands an already loaded ad to showCached. Otherwise it shows a placeholder,
 * maps the request to one of three PAG banner sizes and starts PAGBannerAd.loadAd with a
 * PangleBannerLoadListener, which stores bannerAd on success and clears it on error. show needs a
 * successful load first: it requires isLoaded, a non-null bannerAd and canRequest(), then wraps
 * the banner view in a centred LinearLayout inside request.view. destroy releases the SDK object
 * and drops the reference, so a later show reports an error.
 */
package ads.nativead2

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import app.adnetwork.BaseAd
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.ads.events.AdEvent2
import ads.mraid.AdConfig
import ads.mraid.AdUtils

class PangleBannerAd constructor(
    id: String, timeoutMs: Long, clearWhenShown: Long, refreshInterval: Long
) : BaseAd(id, timeoutMs, clearWhenShown, refreshInterval) {

    /**
     * Set by PangleBannerLoadListener to the loaded ad on success and to null on a load error;
     * show reads it and destroy clears it.
     */
    var bannerAd: PAGBannerAd? = null

    @Suppress("DEPRECATION")
    override fun show(request: AdRequest) {
        val viewGroup = request.view
        val context = request.context
        adShowedListener = request.adShowedListener
        // All three conditions must hold. When any fails, the code is REJECT_BY_FREQUENCY only if
        // canRequest() is false, otherwise SHOW_ERROR; for example, isLoaded true but bannerAd
        // null gives SHOW_ERROR.
        if (!(isLoaded && bannerAd != null && canRequest())) {
            val errorCode = if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            notifyError(adShowedListener, errorCode)
        } else {
            var isDone = false
            val bannerView = bannerAd?.bannerView

            if (bannerAd != null && bannerView != null) {
                // A new interaction listener holding this ad is set on every show, before it is
                // known whether a target view exists.
                bannerAd?.setAdInteractionListener(PangleBannerInteractionListener(this))
                val inLayout = LinearLayout(context)
                inLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                inLayout.gravity = Gravity.CENTER
                // A banner shown before is still inside its earlier wrapper; it is taken out first.
                (bannerView.parent as? ViewGroup)?.removeView(bannerView)
                inLayout.addView(bannerView)
                // Whatever load's showPlaceholder put in the target is replaced by the wrapper,
                // and the target is made visible.
                viewGroup?.removeAllViews()
                viewGroup?.addView(inLayout)
                viewGroup?.visibility = View.VISIBLE

                // With no target view nothing is attached and only NO_VIEW_TO_ATTACH is sent;
                // onShown runs only after attachView.
                if (viewGroup == null) {
                    adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
                } else {
                    attachView(request.context, viewGroup)
                    onShown(request)
                }

                // The loader, if any, is told the banner is used.
                callback?.onResult(null, false)
                // isDone stays false only when the SDK gave no banner view, and that case reports
                // SHOW_ERROR below.
                isDone = true
            }
            if (!isDone) {
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            }
        }

        // afterShow runs on every show call that has a view, including the error paths above.
        viewGroup?.let {
            afterShow(it, request)
        }
    }

    override fun load(request: AdRequest, isLoadOnShow: Boolean) {
        if (canRequest()) {
            val viewGroup = request.view
            val context = request.context
            if (isLoaded) {
                showCached(isLoadOnShow, request, false)
            } else {
                if (viewGroup != null) {
                    BaseAd.showPlaceholder(context, viewGroup, AdUtils.getColorCta(request), AdUtils.getBackgroundRes(request), AdUtils.getBannerTag(request))
                }
                // A BannerAdRequest keeps its tag (Small when null), a NativeAdRequest maps its
                // Medium and Big types to the matching tags, and anything else is Small.
                val bannerSize = when (request) {
                    is BannerAdRequest -> request.tag ?: BannerAdRequest.AdTag.Small
                    is NativeAdRequest -> {
                        when (request.sizeType) {
                            NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
                            NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
                            else -> BannerAdRequest.AdTag.Small
                        }
                    }
                    else -> BannerAdRequest.AdTag.Small
                }
                // Medium becomes 728x90, Big becomes 300x250 and every other tag 320x50; for
                // example, a NativeAdRequest of type Big loads a 300x250 banner.
                val pagBannerSize = when (bannerSize) {
                    BannerAdRequest.AdTag.Medium -> PAGBannerSize.BANNER_W_728_H_90
                    BannerAdRequest.AdTag.Big -> PAGBannerSize.BANNER_W_300_H_250
                    else -> PAGBannerSize.BANNER_W_320_H_50
                }
                val bannerRequest = PAGBannerRequest(pagBannerSize)
                // The fixed placement is used whenever AdConfig.isTestMode is set.
                val placement = if (AdConfig.isTestMode) "980099802" else adUnitId

                // The listener keeps request and isLoadOnShow, so the result reaches onAdLoaded or
                // onLoadFailed with this same request.
                PAGBannerAd.loadAd(placement, bannerRequest, PangleBannerLoadListener(this, request, isLoadOnShow))

                // Pa_Requests is reported once per SDK load started, not for cached hits or
                // fallbacks.
                reportEvent(AdEvent2.Pa_Requests, null)
            }
        } else {
            // When frequency blocks loading, control passes to loadFallback.
            loadFallback(request, true)
        }
    }

    override fun destroy() {
        bannerAd?.destroy()
        bannerAd = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("PangleBanner")
    }

}
