/*
 * Pangle native interaction callbacks for one request and view. Only clicks do anything: each is
 * reported on the provider as a Click event with no payload, and the show and dismiss callbacks
 * stay empty.
 */
package ads.nativead2

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import io.weldero.mobile.ads.base.AdRequest
import app.ads.events.AdEvent2

/**
 * Forwards clicks on an in-view Pangle native ad; show is recorded by PangleNativeProvider.
 */
class NativeInteractionListener(
    val provider: PangleNativeProvider,
    val request: AdRequest,
    val view: ViewGroup
) : PAGNativeAdInteractionListener {
    override fun onAdShowed() {
    }

    override fun onAdClicked() {
        provider.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdDismissed() {
    }
}
