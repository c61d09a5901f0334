/*
 * Relays one network load's outcome: success reaches every request queued under the key, then the
 * originating request; errors reach only the originating request.
 */
package app.ads.weldero

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd

class ChainedLoaderListener constructor(
    private val request: AdRequest,
    private val ad: WeldeRoAd,
    private val key: String
) : AdLoaderListener {
    override fun onLoaded() {
        // send events to related loaders
        val iter = ad.requestsByAdUnit[key]
        if (iter != null) {
            for (adr in iter) {
                adr.adLoaderListener?.onLoaded()
            }
        }
        // Dropping the queue after notifying keeps a later success from notifying these requests a
        // second time.
        if (ad.requestsByAdUnit.containsKey(key))
            ad.requestsByAdUnit.remove(key)

        request.adLoaderListener?.onLoaded()
    }

    override fun onError(code: ErrorCode) {
        request.adLoaderListener?.onError(code)
    }
}
