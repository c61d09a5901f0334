/*
 * Forwards MAX banner callbacks to the BannerAd it was built for, with the showOnLoad flag and
 * request from that load. Load success calls onAdLoaded with false as the third argument. Display,
 * load failure and display failure detach this listener and clear bannerView, and hiding destroys
 * the banner.
 */
package ads.max.adapter

import app.ads.events.AdEvent2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import io.weldero.mobile.ads.base.AdRequest

class BannerAdListener(private val bannerAd: BannerAd, private val showOnLoad: Boolean, private val request: AdRequest): MaxAdViewAdListener {
    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdLoaded(ad: MaxAd) {
        bannerAd.onAdLoaded(showOnLoad, request, false)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // Once displayed, the banner no longer owns a view, so its next show needs a fresh load.
        bannerAd.bannerView?.setListener(null)
        bannerAd.bannerView = null
    }

    override fun onAdHidden(ad: MaxAd) {
        bannerAd.destroy()
    }

    override fun onAdClicked(ad: MaxAd) {
        bannerAd.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        bannerAd.onLoadFailed(request)
        bannerAd.bannerView?.setListener(null)
        bannerAd.bannerView = null
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        bannerAd.onShowFailed(request)
        bannerAd.bannerView?.setListener(null)
        bannerAd.bannerView = null
    }
}
