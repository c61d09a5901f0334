/*
 * Relays AdMob AdListener events for an AdmobBannerFullScreen. A successful load goes to
 * onAdLoaded and a failure clears adView before calling onLoadFailed. A click is reported as a
 * Click event, and closing the ad destroys its view.
 */
package app.admob

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import app.ads.events.AdEvent2
import io.weldero.mobile.ads.base.AdRequest

internal class BannerFullScreenLoadListener(
    val ad: AdmobBannerFullScreen, val showOnLoad: Boolean, val adRequest: AdRequest
) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        // False is passed here, as for AdmobBanner, where InterstitialLoadCallback passes true.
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
