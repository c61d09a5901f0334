/*
 * Receives the result of one AppOpenAd.load started by AppOpenAdManager.load and writes it into
 * the owner's appOpenAd. On success it attaches a paid-event listener that forwards revenue as
 * Est_Earning events, then calls the owner's onAdLoaded with the showOnLoad flag from the load; on
 * failure it clears the ad and calls onLoadFailed.
 */
package app.admob

import android.os.Bundle
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdConfig
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import io.weldero.mobile.ads.base.AdRequest

internal class AppOpenLoadCallback(
    private val owner: AppOpenAdManager,
    private val request: AdRequest,
  private val showOnLoad: Boolean,
  ) :
    AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        super.onAdLoaded(ad)
        // Stored before onAdLoaded runs, so the manager already holds the ad at that point.
        owner.appOpenAd = ad
        ad.onPaidEventListener = OnPaidEventListener { adValue ->
            reportAdValue(owner, adValue)
        }
        owner.onAdLoaded(showOnLoad, request, true)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        owner.appOpenAd = null
        owner.onLoadFailed(request)
    }

    companion object {
        private fun reportAdValue(
            owner: AppOpenAdManager,
            adValue: AdValue,
        ) {
            // Micros become whole currency units: 2,500 micros gives 0.0025, reported with
            // adValue.currencyCode.
            val valueUsd = adValue.valueMicros / 1000000.0
            AdConfig.log("adValue open: $valueUsd")
            val extras = Bundle()
            owner.reportEvent(AdEvent2.Est_Earning, AdRevenue(valueUsd, adValue.currencyCode))
        }
    }
}
