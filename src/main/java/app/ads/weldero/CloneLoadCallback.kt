/*
 * Relays a clone's load to the original request: its loader listener hears onLoaded first, then
 * showing starts on ad.mainScope with ref.element, read when the coroutine runs. Errors skip the
 * original listener here and go through WeldeRoAd.onRequestError with the id.
 */
package app.ads.weldero

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Loader listener of a loadAndShow clone: once loaded it shows the clone; errors go to WeldeRoAd.onRequestError. */
class CloneLoadCallback(
    private val request: AdRequest,
    private val ad: WeldeRoAd,
    private val adId: String,
    private val ref: Ref.ObjectRef<AdRequest>
) : AdLoaderListener {
    override fun onLoaded() {
        request.adLoaderListener?.onLoaded()
        ad.mainScope.launch {
            showAdCoroutine(ad.activityTracker, adId, ad, ref.element)
        }
    }

    override fun onError(code: ErrorCode) {
        WeldeRoAd.onRequestError(ad, request, adId, code)
    }
}
