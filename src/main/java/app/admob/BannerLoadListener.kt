/*
 * Relays AdMob AdListener events for an AdmobBanner while it loads. Success goes to onAdLoaded,
 * and failure clears adView so that show() rejects the ad. Clicks become Click events, and closing
 * the ad destroys the view. AdmobBanner.show() installs BannerListener, so this listener acts only
 * until then.
 */
package app.admob

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import app.ads.events.AdEvent2
import io.weldero.mobile.ads.base.AdRequest

internal class BannerLoadListener(
    val ad: AdmobBanner, val showOnLoad: Boolean, val adRequest: AdRequest
) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        ad.onAdLoaded(showOnLoad, adRequest, false)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        ad.adView = null
        ad.onLoadFailed(adRequest)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        ad.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        ad.destroy()
    }
}
