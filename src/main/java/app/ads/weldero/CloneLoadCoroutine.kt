/*
 * Starts a load for a request that registerRequest did not claim. The load runs on a clone whose
 * load and show callbacks refer back to the original request.
 */
package app.ads.weldero

import app.ads.events.AdEventLogger

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.pub.WeldeRoAd

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

internal suspend fun cloneLoadCoroutine(
    controller: WeldeRoAd,
    adId: String,
    request: AdRequest
) {
    if (!WeldeRoAd.registerRequest(request, controller, adId)) {
        AdEventLogger.logEvent(adId)
        // Shared with the callbacks so they see the cloned request
        val requestRef = Ref.ObjectRef<AdRequest>()
        requestRef.element = request
        requestRef.element = request.clone(
            CloneLoadCallback(request, controller, adId, requestRef),
            CloneShowCallback(request, controller, adId)
        )
        // fetchAdConfig runs on the IO scope with an empty reject list, so this function does not
        // wait for it.
        controller.ioScope.launch {
            WeldeRoAd.fetchAdConfig(requestRef.element, controller, adId, mutableListOf())
        }
    }
}
