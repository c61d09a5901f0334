/*
 * Banner interaction callbacks for a PangleBannerFullScreenAd: a click becomes a Click event with
 * no payload, and the other callbacks do nothing.
 */
package ads.nativead2

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import app.ads.events.AdEvent2

/**
 * Forwards clicks on the full-screen Pangle banner; show and hide come from
 * PangleBannerFullScreenCallback.
 */
class PangleBannerFullScreenInteractionListener(val ad: PangleBannerFullScreenAd) : PAGBannerAdInteractionListener {
    override fun onAdShowed() {
    }

    override fun onAdClicked() {
        ad.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdDismissed() {
    }
}
