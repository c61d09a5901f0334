package app.ads.weldero

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd

/**
 * Records the show time for adId, finds the controller's listener entry with that key, and asks
 * the last of its networks holding a cached ad to show it.
 */
internal suspend fun showAdCoroutine(
    showTracker: ShowTimeTracker,
    adId: String,
    controller: WeldeRoAd,
    request: AdRequest
) {
    showTracker.showTimes[adId] = System.currentTimeMillis()
    val loaders = controller.listeners.firstOrNull {
        try {
            // A key comparison that throws counts as no match.
            it.key == adId
        } catch (e: Exception) {
            false
        }
    }?.adNets
    val handled = loaders?.let { list ->
        try {
            // Example: with networks [A cached, B empty, C cached], C is chosen because lastOrNull
            // scans from the end.
            val castAd = list.lastOrNull { it.cachedAd != null }
            if (castAd != null) {
                castAd.loadOrShowAd(request, true)
            } else {
                request.adShowedListener?.onError(ErrorCode.SHOW_ERROR)
            }
        } catch (e: Exception) {
            request.adShowedListener?.onError(ErrorCode.SHOW_ERROR)
        }
    }
    // handled is null when no entry matched or the entry has no adNets, and then the error below
    // is sent.
    if (handled != null) return
    // No loader entry handled the request
    request.adShowedListener?.onError(ErrorCode.SHOW_ERROR)
}
