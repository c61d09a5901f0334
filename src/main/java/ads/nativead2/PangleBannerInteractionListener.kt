/*
 * Banner interaction callbacks for a PangleBannerAd: a click becomes a Click event with no
 * payload, and the other callbacks stay empty.
 */
package ads.nativead2

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import app.ads.events.AdEvent2

/**
 * Forwards clicks on an in-view Pangle banner; show is recorded by PangleBannerAd itself.
 */
class PangleBannerInteractionListener(val ad: PangleBannerAd) : PAGBannerAdInteractionListener {
    override fun onAdShowed() {
    }

    override fun onAdClicked() {
        ad.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdDismissed() {
    }
}
