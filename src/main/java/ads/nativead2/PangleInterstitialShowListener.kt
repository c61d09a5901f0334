/*
 * Pangle interstitial callbacks for one request: a show records and tracks it, a click reports
 * Click, and a dismiss hides the ad. The held interstitialAd is cleared on both show and dismiss.
 */
package ads.nativead2

import android.content.Context
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import io.weldero.mobile.ads.base.AdRequest
import app.ads.events.AdEvent2

class PangleInterstitialShowListener(
    val ad: PangleInterstitialAd,
    val request: AdRequest,
    val context: Context
) : PAGInterstitialAdInteractionListener {
    override fun onAdShowed() {
        ad.onShown(request)
        ad.trackShown(context)
        // The ad is dropped once shown, so the same ad is never shown twice.
        ad.interstitialAd = null
    }

    override fun onAdClicked() {
        ad.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdDismissed() {
        ad.hideAd(request)
        // The field is cleared again, so it is null after dismissal even without an earlier
        // onAdShowed.
        ad.interstitialAd = null
    }
}
