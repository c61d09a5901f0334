/*
 * Fetches the ad config in the calling coroutine when registerRequest returns false. It uses a
 * clone of the request wired to the given forwarding listener and an empty reject list.
 */
package app.ads.weldero

import app.ads.events.AdEventLogger

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.pub.WeldeRoAd

internal suspend fun loadAdCoroutine(
    controller: WeldeRoAd,
    adId: String,
    request: AdRequest,
    loaderListener: ForwardingLoaderListener
) {
    if (!WeldeRoAd.registerRequest(request, controller, adId)) {
        AdEventLogger.logEvent(adId)
        WeldeRoAd.fetchAdConfig(request.clone(loaderListener), controller, adId, mutableListOf())
    }
}
