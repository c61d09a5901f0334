/*
 * Receives the result of InterstitialAd.load for an AdmobInterstitial and writes it into that ad's
 * interstitialAd field before reporting success or failure. A loaded ad also gets a paid-event
 * listener that turns each AdValue into an Est_Earning event through the logRevenue extension.
 */
package app.admob

import android.os.Bundle
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdConfig
import io.weldero.mobile.ads.base.AdRequest

class InterstitialLoadCallback(
    val interstitial: AdmobInterstitial, val showOnLoad: Boolean, val adRequest: AdRequest
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        // The ad is stored before onAdLoaded runs, so anything that call triggers sees a non-null
        // interstitialAd.
        interstitial.interstitialAd = interstitialAd
        interstitialAd.setOnPaidEventListener {
            it.logRevenue(interstitial)
        }
        // True is passed here, where both banner listeners pass false.
        interstitial.onAdLoaded(showOnLoad, adRequest, true)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // Clearing the ad keeps isReady() false, so the next load sends a new request.
        interstitial.interstitialAd = null
        interstitial.onLoadFailed(adRequest)
    }


    companion object {
        /**
         * Divides the micros by one million, so 2,500 micros becomes 0.0025. It logs the raw value
         * and the result through AdConfig.log, then reports Est_Earning with the currency code on
         * the given interstitial.
         */
        fun AdValue.logRevenue(
            interstitial: AdmobInterstitial
        ): Bundle {
            val revenue = valueMicros / 1000000.0
            AdConfig.log("adValue inter: $this")
            AdConfig.log("adValue inter: $revenue")
            return Bundle().also { bundle ->
                interstitial.reportEvent(
                    AdEvent2.Est_Earning, AdRevenue(revenue, currencyCode)
                )
            }
        }
    }
}
