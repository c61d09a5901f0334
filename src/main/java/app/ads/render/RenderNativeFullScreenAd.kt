/*
 * Loads an Audience Network native ad with all media cached and, on show, binds it into the big
 * native layout inside a FrameLayout that FullScreenAdLauncher shows full screen. The launcher's
 * listener drives the rest: onAdShowed runs onShown and trackShown, and onAdHidden runs hideAd.
 * The shown ad is released from nativeAd before launch, so a second show before the next load
 * reports an error.
 */
package app.ads.render

import ads.mraid.AdUtils
import ads.mraid.FullScreenAdLauncher
import ads.mraid.FullScreenAdListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.adnetwork.AdNetworkBase
import app.ads.events.AdEvent2
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

/**
 * An Audience Network native ad bound into the big native layout and shown full screen through
 * FullScreenAdLauncher (Interstitial slot with a Native unit).
 */
class RenderNativeFullScreenAd(id: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    AdNetworkBase(id, timeDelay, loadTimeout, cacheTime) {
    var nativeAd: NativeAd? = null
    /** The view on screen: FullScreenAdLauncher holds it only weakly until its activity is created. */
    private var shownView: View? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        val context = request.context
        val ad = nativeAd
        if (ad == null || !isShowable()) {
            notifyError(adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
            return
        }
        val frame = FrameLayout(context)
        FanNativeAd.bindNativeAdView(context, ad, frame, R.layout.weldero_facebook_native_big, ViewGroup.LayoutParams.MATCH_PARENT)
        // The cast relies on bindNativeAdView putting a FrameLayout as the frame's first child.
        val adLayout = frame.getChildAt(0) as FrameLayout
        // Only the headline and call-to-action are clickable; the media and logo views are passed
        // separately.
        val clickableViews = mutableListOf(
            adLayout.findViewById<View>(R.id.ad_headline), adLayout.findViewById<View>(R.id.ad_call_to_action)
        )
        ad.registerViewForInteraction(
            adLayout, adLayout.findViewById<MediaView>(R.id.ad_media),
            adLayout.findViewById<MediaView>(R.id.ad_logo), clickableViews
        )
        // The shown ad is dropped (not destroyed) so the next load sends a new request.
        nativeAd = null
        shownView = frame
        FullScreenAdLauncher.showFullScreenAd(context, frame, object : FullScreenAdListener {
            override fun onAdShowed() {
                onShown(request)
                trackShown(context)
            }

            override fun onAdHidden() {
                hideAd(request)
            }

            override fun onDestroy() {
            }
        })
        // Hands AdNetLoader null right after launch, with isAllowLoadNext passed as the preload
        // flag.
        callback?.onResult(null, request.isAllowLoadNext)
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!canRequest()) {
            loadFallback(request, false)
            return
        }
        // nativeAd is checked too, since show clears it before onShown clears isLoaded.
        if (isReady() && nativeAd != null) {
            showCached(showOnLoad, request, true)
            return
        }
        // Stored before loadAd, so destroy, which FanLoadCallback also runs on error, can release
        // it.
        val ad = NativeAd(request.context, adUnitId)
        nativeAd = ad
        ad.loadAd(
            ad.buildLoadAdConfig().withAdListener(FanLoadCallback(this, request, showOnLoad))
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build()
        )
        reportEvent(AdEvent2.Pa_Requests, null)
    }

    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("FanNativeFullScreen")
}
