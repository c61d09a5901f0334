package unity.ads.adapter

import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView

import io.weldero.mobile.ads.base.AdRequest

import app.ads.events.AdEvent2

/**
 * Forwards Unity banner callbacks to the owning UnityBannerAd, along with the request and the
 * showOnLoad flag given at load time.
 */
internal class UnityBannerListener(
    val owner: UnityBannerAd,
    val showWhenLoaded: Boolean,
    val request: AdRequest
) : BannerView.IListener {

    override fun onBannerLoaded(bannerAdView: BannerView) {
        owner.onAdLoaded(showWhenLoaded, request, true)
    }

    override fun onBannerShown(view: BannerView?) {
        owner.onShown(request)
    }

    override fun onBannerClick(bannerAdView: BannerView) {
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onBannerFailedToLoad(
        bannerAdView: BannerView,
        errorInfo: BannerErrorInfo
    ) {
        owner.onLoadFailed(request)
    }

    /**
     * Leaving the app destroys the banner, so show fails until a new load creates another view.
     */
    override fun onBannerLeftApplication(bannerView: BannerView) {
        owner.destroy()
    }
}
