package ads.nativead2

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import app.adnetwork.BaseAd
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.ads.events.AdEvent
import ads.mraid.AdConfig
import ads.mraid.getBackgroundRes
import ads.mraid.getBannerTag
import ads.mraid.getColorCta
import ads.mraid.md5OrPlain

class PangleBannerAd constructor(
    id: String, timeoutMs: Long, clearWhenShown: Long, refreshInterval: Long
) : BaseAd(id, timeoutMs, clearWhenShown, refreshInterval) {

    var bannerAd: PAGBannerAd? = null

    @Suppress("DEPRECATION")
    override fun show(request: AdRequest) {
        val viewGroup = request.view
        val context = request.context
        adShowedListener = request.adShowedListener
        // Showing needs loaded state, a banner and frequency allowance. The error code separates a
        // frequency rejection from other failures.
        if (!(hasLoaded && hasLoaded && bannerAd != null && isFrequencyAllowed())) {
            val errorCode = if (isFrequencyAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            notifyError(adShowedListener, errorCode)
        } else {
            // isDone stays false when the banner has no view, which leads to SHOW_ERROR below.
            var isDone = false
            val bannerView = bannerAd?.bannerView

            if (bannerAd != null && bannerView != null) {
                // The interaction listener is set before the view is attached.
                bannerAd?.setAdInteractionListener(PangleBannerInteractionListener(this))
                // The wrapper spans the full width with content height and centres the banner.
                val inLayout = LinearLayout(context)
                inLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                inLayout.gravity = Gravity.CENTER
                inLayout.addView(bannerView)
                viewGroup?.removeAllViews()
                viewGroup?.addView(inLayout)
                viewGroup?.visibility = View.VISIBLE

                // The banner is wrapped before this check. With no container, only the error is
                // reported.
                if (viewGroup == null) {
                    adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
                } else {
                    showBanner(request.context, viewGroup)
                    onShown(request)
                }

                // isDone is true only when a loadCallback exists. Without one, SHOW_ERROR is sent
                // even after the banner was attached.
                isDone = loadCallback?.onLoaded(null, false) != null
            }
            if (!isDone) {
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            }
        }

        // afterShow runs for every outcome whenever a container exists.
        viewGroup?.let {
            afterShow(it, request)
        }
    }

    override fun load(request: AdRequest, isLoadOnShow: Boolean) {
        if (isFrequencyAllowed()) {
            val viewGroup = request.view
            val context = request.context
            // A banner that is already loaded is reused instead of being fetched again.
            if (hasLoaded) {
                showCached(isLoadOnShow, request, false)
            } else {
                if (viewGroup != null) {
                    BaseAd.showPlaceholder(context, viewGroup, getColorCta(request), getBackgroundRes(request), getBannerTag(request))
                }
                // Tags map to Pangle sizes: Small is 320x50, Medium is 728x90 and Big is 300x250.
                val bannerSize = when (request) {
                    is BannerAdRequest -> request.tag ?: BannerAdRequest.AdTag.Small
                    is NativeAdRequest -> {
                        when (request.sizeType) {
                            NativeAdRequest.Type.MEDIUM -> BannerAdRequest.AdTag.Medium
                            NativeAdRequest.Type.BIG -> BannerAdRequest.AdTag.Big
                            else -> BannerAdRequest.AdTag.Small
                        }
                    }
                    else -> BannerAdRequest.AdTag.Small
                }
                val pagBannerSize = when (bannerSize) {
                    BannerAdRequest.AdTag.Medium -> PAGBannerSize.BANNER_W_728_H_90
                    BannerAdRequest.AdTag.Big -> PAGBannerSize.BANNER_W_300_H_250
                    else -> PAGBannerSize.BANNER_W_320_H_50
                }
                val bannerRequest = PAGBannerRequest(pagBannerSize)
                // The fixed placement is used whenever AdConfig.useTestIds is set.
                val placement = if (AdConfig.useTestIds) "980099802" else adUnitId

                PAGBannerAd.loadAd(placement, bannerRequest, PangleBannerLoadListener(this, request, isLoadOnShow))

                // Logged once per network fetch, never for cached shows.
                logEvent(AdEvent.Pa_Requests, null)
            }
        } else {
            // When frequency blocks loading, control passes to handleFallback.
            handleFallback(request, true)
        }
    }

    /**
     * After this, show fails its bannerAd check until the next successful load.
     */
    override fun destroy() {
        bannerAd?.destroy()
        bannerAd = null
    }

    override fun getAdName(): String {
        return md5OrPlain("PangleBanner")
    }

}
