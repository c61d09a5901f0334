package ads.nativead2

import android.content.Context
import ads.mraid.FullScreenAdListener
import io.weldero.mobile.ads.base.AdRequest

/**
 * Full-screen events of one shown MAX native ad: showing records the show and preloads the next
 * ad, hiding reports the hide. Closing the screen releases nothing: the loader may already hold
 * the next ad.
 */
class MaxNativeShowCallback(
    private val owner: MaxNativeProvider,
    private val request: AdRequest,
    private val context: Context
) : FullScreenAdListener {
    override fun onAdShowed() {
        owner.onShown(request)
        owner.trackShown(context)
    }

    override fun onAdHidden() {
        owner.hideAd(request)
    }

    override fun onDestroy() {
    }
}
