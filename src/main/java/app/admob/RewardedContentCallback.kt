/*
 * Routes full-screen events of a shown rewarded ad back to its RewardedAdManager: dismissal calls
 * hideAd, a failed show goes to onShowFailed, a successful show calls onShown then trackShown, and
 * clicks become Click events.
 */
package app.admob

import android.content.Context
import app.ads.events.AdEvent2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import io.weldero.mobile.ads.base.AdRequest

internal class RewardedContentCallback(
    private val owner: RewardedAdManager,
    private val request: AdRequest,
    private val context: Context?,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        // Cleared so that the next load requests a new ad instead of reusing this one.
        owner.rewardedAd = null
        owner.hideAd(request)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        owner.onShowFailed(request)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        owner.onShown(request)
        owner.trackShown(context)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        owner.reportEvent(
            AdEvent2.Click,
            null
        )
    }
}
