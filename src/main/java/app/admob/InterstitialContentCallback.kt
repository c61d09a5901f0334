/*
 * Turns AdMob full-screen callbacks for one request into BaseAd steps on the owning
 * AdmobInterstitial. Dismissal goes through hideAd, which hands the loader back to AdNetLoader
 * only if a preload has already loaded. A show failure reports SHOW_ERROR and clears AdNetLoader's
 * cached result.
 */
package app.admob

import android.content.Context
import app.ads.events.AdEvent2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import io.weldero.mobile.ads.base.AdRequest

/**
 * Handles full-screen events for one shown interstitial. Show and show failure drop the ad, so
 * the next load (started by trackShown) requests a new one.
 */
internal class InterstitialContentCallback(
    private val owner: AdmobInterstitial,
    private val request: AdRequest,
    private val context: Context?,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        owner.hideAd(request)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        owner.interstitialAd = null
        owner.onShowFailed(request)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        owner.interstitialAd = null
        owner.onShown(request)
        // Runs after onShown, so lastRequest is this request; the posted preload needs a non-null
        // context.
        owner.trackShown(context)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        owner.reportEvent(AdEvent2.Click, null)
    }
}
