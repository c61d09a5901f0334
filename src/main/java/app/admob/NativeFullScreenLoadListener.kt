/*
 * Forwards one AdMob load of an AdmobNativeFullScreenAd to its owner: success runs onAdLoaded with
 * this load's showOnLoad flag, and failure runs onLoadFailed, which reports LOADED_ERROR.
 * Impression and open add nothing to the AdListener defaults.
 */
package app.admob

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import io.weldero.mobile.ads.base.AdRequest
import app.ads.events.AdEvent2

/**
 * Load listener for the full-screen variant. Closing the ad also frees it.
 */
class NativeFullScreenLoadListener(
    val owner: AdmobNativeFullScreenAd,
    val adRequest: AdRequest,
    val showOnLoad: Boolean
) :
    AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Destroying on close clears the cached ad, so the next loadAd requests a new one.
        owner.destroy()

    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        owner.onLoadFailed(adRequest)
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // fullScreen false only shapes the log line; showOnLoad decides whether show runs at once.
        owner.onAdLoaded(showOnLoad, adRequest, false)
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }
}//end class
