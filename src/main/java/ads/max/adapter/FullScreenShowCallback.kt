/*
 * Passes full-screen launcher events to a BaseAd. The owner, request and context are fixed for one
 * show: a show records the request and then tracks the show with the context.
 */
package ads.max.adapter

import android.content.Context
import ads.mraid.FullScreenAdListener
import app.adnetwork.BaseAd
import io.weldero.mobile.ads.base.AdRequest

/**
 * Full-screen events of one ad shown through FullScreenAdLauncher (MAX native and MREC, AdMob
 * banner, Appodeal MREC): showing records the show, hiding reports the hide. Closing the screen releases
 * nothing: the loader may already hold the next ad.
 */
class FullScreenShowCallback(
    private val owner: BaseAd,
    private val request: AdRequest,
    private val context: Context
) : FullScreenAdListener {
    override fun onAdShowed() {
        owner.onShown(request)
        owner.trackShown(context)
    }

    override fun onAdHidden() {
        // The hide is reported for the same request that was recorded as shown.
        owner.hideAd(request)
    }

    override fun onDestroy() {
    }
}
