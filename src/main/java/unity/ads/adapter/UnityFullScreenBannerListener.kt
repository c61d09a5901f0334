/*
 * Passes Unity callbacks for the full-screen banner on to UnityFullScreenBannerAd. Load success
 * and load failure carry the request and the showOnLoad flag from load time. A click becomes a
 * Click event. Leaving the application destroys the ad.
 */
package unity.ads.adapter

import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView

import io.weldero.mobile.ads.base.AdRequest

import app.ads.events.AdEvent2

internal class UnityFullScreenBannerListener(
    val owner: UnityFullScreenBannerAd,
    val showWhenLoaded: Boolean,
    val request: AdRequest
) : BannerView.IListener {

    override fun onBannerLoaded(bannerAdView: BannerView) {
        owner.onAdLoaded(showWhenLoaded, request, true)
    }

    /**
     * Left empty, so this callback never calls onShown.
     */
    override fun onBannerShown(view: BannerView?) {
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

    override fun onBannerLeftApplication(bannerView: BannerView) {
        owner.destroy()
    }
}
