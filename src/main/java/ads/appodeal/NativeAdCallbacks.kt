/*
 * Installed by AppodealNativeAd once loading is seen; a click becomes a Click event on the owner
 * with no extra data, and the load, show and expiry events change nothing.
 */
package ads.appodeal

import com.appodeal.ads.NativeAd
import com.appodeal.ads.NativeCallbacks
import app.adnetwork.BaseAd
import app.ads.events.AdEvent2

/**
 * Appodeal native callbacks: only clicks are reported; loading is polled by the owner.
 */
class NativeAdCallbacks(private val owner: BaseAd) : NativeCallbacks {
    override fun onNativeLoaded() = Unit

    override fun onNativeFailedToLoad() = Unit

    override fun onNativeShown(nativeAd: NativeAd) = Unit

    override fun onNativeShowFailed(nativeAd: NativeAd) = Unit

    override fun onNativeClicked(nativeAd: NativeAd) {
        owner.reportEvent(AdEvent2.Click, null)
    }

    override fun onNativeExpired() = Unit
}
