/*
 * Relays MAX full-screen ad callbacks to an InterstitialAd, holding the showOnLoad flag, request
 * and context from the load. Loads pass true as the third argument of onAdLoaded, where the
 * view-ad listeners pass false. Display and display failure both clear the stored interstitialAd,
 * and hiding goes to hideAd.
 */
package ads.max.adapter

import android.content.Context
import app.ads.events.AdEvent2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import io.weldero.mobile.ads.base.AdRequest

class InterstitialAdListener(private val interstitialAd: InterstitialAd, private val showOnLoad: Boolean, private val request: AdRequest, private val context: Context): MaxAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        interstitialAd.onAdLoaded(showOnLoad, request, true)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // The show is tracked with the load-time context before onShown reports it.
        interstitialAd.trackShown(context)
        interstitialAd.onShown(request)
        interstitialAd.interstitialAd = null
    }

    override fun onAdHidden(ad: MaxAd) {
        interstitialAd.hideAd(request)
    }

    override fun onAdClicked(ad: MaxAd) {
        interstitialAd.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        interstitialAd.onLoadFailed(request)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        interstitialAd.interstitialAd = null
        interstitialAd.onShowFailed(request)
    }
}
