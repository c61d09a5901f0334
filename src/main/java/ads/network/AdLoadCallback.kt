/*
 * Records each loader result on its AdNetLoader, then replays at most one request that was waiting
 * for the load to finish.
 */
package ads.network

import ads.mraid.AdConfig
import app.adnetwork.AdRequestHandler

/**
 * The one place where a loader reports to its AdNetLoader. ad is the loader holding a ready ad
 * (show then finds it), or null once it was shown or failed; preload tells that the loader has
 * started loading the next ad.
 */
class AdLoadCallback(val adNet: AdNetLoader) {

    fun onResult(ad: AdRequestHandler?, preload: Boolean) {
        AdConfig.log("AdNet result: ad=${ad != null} preload=$preload")
        adNet.cachedAd = ad
        adNet.isLoading = false
        adNet.lastLoadTime = System.currentTimeMillis()
        adNet.loadCount++
        val pending = adNet.pendingRequest ?: return
        // Cleared before the replay, so a pending request set again inside loadOrShowAd is kept
        // rather than wiped.
        adNet.pendingRequest = null
        adNet.loadOrShowAd(pending, false)
    }
}
