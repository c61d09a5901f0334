/*
 * Forwards the container's events to the banner loader: on show, mark the request shown then track
 * it; on hide, hide it; on destroy, destroy the loader.
 */
package unity.ads.adapter

import android.content.Context

import io.weldero.mobile.ads.base.AdRequest

import ads.mraid.FullScreenAdListener

/**
 * Full-screen container callbacks for UnityFullScreenBannerAd.
 */
internal class UnityFullScreenShowListener(
    val owner: UnityFullScreenBannerAd,
    val request: AdRequest,
    val context: Context
) : FullScreenAdListener {

    override fun onAdShowed() {
        owner.onShown(request)
        owner.trackShown(context)
    }

    override fun onAdHidden() {
        owner.hideAd(request)
    }

    override fun onDestroy() {
        owner.destroy()
    }
}
