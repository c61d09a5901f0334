/*
 * Pangle app-open callbacks for one request. A show records the request on the PangleOpenAd and
 * tracks it with the context, a click reports a Click event, and a dismiss hides the ad.
 */
package ads.nativead2

import android.content.Context
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import io.weldero.mobile.ads.base.AdRequest
import app.ads.events.AdEvent2

class OpenInteractionCallback(
    val ad: PangleOpenAd,
    val request: AdRequest,
    val context: Context
) : PAGAppOpenAdInteractionListener {
    override fun onAdShowed() {
        ad.onShown(request)
        ad.trackShown(context)
        // The ad is dropped once shown, so the same ad is never shown twice.
        ad.appOpenAd = null
    }

    override fun onAdClicked() {
        ad.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdDismissed() {
        ad.hideAd(request)
        // The field is cleared again here, so it is null after dismissal even if onAdShowed never
        // ran.
        ad.appOpenAd = null
    }
}
