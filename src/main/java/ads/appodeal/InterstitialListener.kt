/*
 * Translates Appodeal interstitial events into calls on the owning AppodealInterstitialAd. Both
 * failure events destroy the owner first, which cancels its poll and unregisters this listener,
 * before reporting. The loaded and expired events do nothing, because loading is detected by the
 * owner's polling.
 */
package ads.appodeal

import android.content.Context
import com.appodeal.ads.InterstitialCallbacks
import io.weldero.mobile.ads.base.AdRequest
import app.ads.events.AdEvent2

/**
 * Forwards Appodeal interstitial callbacks to the owning ad, bound to the request and context
 * that loaded it.
 */
class InterstitialListener(
    private val owner: AppodealInterstitialAd,
    private val request: AdRequest,
    private val context: Context
) : InterstitialCallbacks {
    override fun onInterstitialLoaded(isPrecache: Boolean) = Unit

    override fun onInterstitialFailedToLoad() {
        owner.destroy()
        owner.onLoadFailed(request)
    }

    override fun onInterstitialShown() {
        owner.onShown(request)
        // The impression goes to both onShown and trackShown, using the context captured at load
        // time.
        owner.trackShown(context)
    }

    override fun onInterstitialShowFailed() {
        owner.destroy()
        owner.onShowFailed(request)
    }

    override fun onInterstitialClicked() {
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onInterstitialClosed() {
        owner.hideAd(request)
    }

    override fun onInterstitialExpired() = Unit
}
