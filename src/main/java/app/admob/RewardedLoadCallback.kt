/*
 * Receives the result of one RewardedAd.load started by RewardedAdManager.load. A loaded ad is
 * stored in the owner's rewardedAd with a paid-event listener attached, then the owner's
 * onAdLoaded gets the showOnLoad flag captured at load time. A failure clears rewardedAd and calls
 * onLoadFailed.
 */
package app.admob

import android.os.Bundle
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdConfig
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import io.weldero.mobile.ads.base.AdRequest

internal class RewardedLoadCallback(
    private val owner: RewardedAdManager,
    private val request: AdRequest,
    private val showOnLoad: Boolean,
) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        // Stored before onAdLoaded runs so the ad is already in place. The paid listener reports
        // revenue for each paid event.
        owner.rewardedAd = ad
        ad.onPaidEventListener = OnPaidEventListener { adValue ->
            reportAdValue(owner, adValue)
        }
        owner.onAdLoaded(showOnLoad, request, true)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        owner.rewardedAd = null
        owner.onLoadFailed(request)
    }

    companion object {
        private fun reportAdValue(
            owner: RewardedAdManager,
            adValue: AdValue,
        ) {
            // Micros become whole currency units: 1,200,000 micros gives 1.2, paired with
            // adValue.currencyCode.
            val valueUsd = adValue.valueMicros / 1000000.0
            AdConfig.log("adValue reward: $valueUsd")
            val extras = Bundle()
            owner.reportEvent(AdEvent2.Est_Earning, AdRevenue(valueUsd, adValue.currencyCode))
        }
    }
}
