/*
 * Ends an out-stream ad shown by IMAOutStreamActivity: any reward is reported first, then the
 * loader hides the request.
 */
package ima.outstream

import io.weldero.mobile.ads.base.AdRequest

/**
 * What the close button (and Back) of IMAOutStreamActivity reports: the out-stream loader and the
 * request it showed.
 */
class CloseAction(val owner: ImaOutStreamAd, val request: AdRequest) {
    /** A completed rewarded ad's reward goes to the listener before hideAd: one hide per show. */
    fun close() {
        owner.reward?.let { owner.adShowedListener?.onAdHide(it) }
        owner.hideAd(request)
    }
}
