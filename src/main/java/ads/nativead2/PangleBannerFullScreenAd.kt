/*
 * Shows a fixed 300x250 PAG SDK banner full screen as a BaseFullScreenAd, instead of inline. load
 * starts PAGBannerAd.loadAd only while isLoaded is false. Its PangleBannerFullScreenLoadListener
 * stores bannerAd on success and clears it on error. A loaded ad goes to showCached, and a
 * canRequest() failure goes to loadFallback. show wraps the banner view in a full-size centred
 * LinearLayout and hands it to FullScreenAdLauncher with a PangleBannerFullScreenCallback.
 * isReady() is tied to bannerAd, so destroy or a failed load leaves the ad not ready.
 */
package ads.nativead2

import android.view.Gravity
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.ads.events.AdEvent2
import ads.fullscreen.BaseFullScreenAd
import ads.mraid.AdConfig
import ads.mraid.FullScreenAdLauncher
import ads.mraid.AdUtils

class PangleBannerFullScreenAd
constructor(
    id: String,
    timeoutMs: Long,
    clearWhenShown: Long,
    refreshInterval: Long
) : BaseFullScreenAd(id, timeoutMs, clearWhenShown, refreshInterval) {

    // Written by PangleBannerFullScreenLoadListener; isReady() and show both need it non-null.
    var bannerAd: PAGBannerAd? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        // isReady() already requires bannerAd, and isLoaded is checked as well.
        if (!isReady() || !isLoaded) {
            val errorCode = if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            notifyError(adShowedListener, errorCode)
        } else {
            val context = request.context

            val bannerView = bannerAd?.bannerView
            // With no banner view nothing is launched and SHOW_ERROR is reported, but the
            // interaction listener and loadCallback still run.
            if (bannerView != null) {
                val inLayout = LinearLayout(context)
                // Unlike the inline banner's wrap-content height, this wrapper is MATCH_PARENT in
                // both directions, so the banner is centred in whatever container the launcher
                // gives it.
                inLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                inLayout.gravity = Gravity.CENTER
                inLayout.addView(bannerView)

                // The callback holds this ad, the request and the context for the launcher's later
                // calls.
                FullScreenAdLauncher.showFullScreenAd(
                    context, inLayout,
                    PangleBannerFullScreenCallback(this, request, context)
                )
            } else {
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            }
            bannerAd?.setAdInteractionListener(PangleBannerFullScreenInteractionListener(this))
            callback?.onResult(null, false)
        }
    }

    override fun load(request: AdRequest, isLoadOnShow: Boolean) {
        if (canRequest()) {
            // The decision to refetch depends on isLoaded, not on isReady().
            if (!isLoaded) {
                // The size ignores the request's tag or type and is always 300x250.
                val bannerRequest = PAGBannerRequest(PAGBannerSize.BANNER_W_300_H_250)
                val placement = if (AdConfig.isTestMode) "980099802" else adUnitId

                PAGBannerAd.loadAd(placement, bannerRequest, PangleBannerFullScreenLoadListener(this, request, isLoadOnShow))

                reportEvent(AdEvent2.Pa_Requests, null)
            } else {
                showCached(isLoadOnShow, request, true)
            }
        } else {
            // Here loadFallback gets false, where the inline banner passes true.
            loadFallback(request, false)
        }
    }

    // Ready means both a held SDK object and the base ready state.
    override fun isReady(): Boolean {
        return bannerAd != null && super.isReady()
    }

    // Dropping the reference makes isReady() false.
    override fun destroy() {
        bannerAd?.destroy()
        bannerAd = null
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("PangleBannerFullScreen")
    }

}
