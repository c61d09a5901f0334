/*
 * Forwards each show event unchanged to the original request's shown listener, which is read on
 * every call, so a listener set later still gets events. With none set, events are dropped.
 * Rewards pass through as given, null included.
 */
package app.ads.weldero

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.AdShowedListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.model.RewardModel
import io.weldero.mobile.ads.pub.WeldeRoAd

/** Shown listener of a loadAndShow clone: passes everything on to the original request's listener. */
class CloneShowCallback(
    private val request: AdRequest,
    private val ad: WeldeRoAd,
    private val adId: String
) : AdShowedListener {
    override fun onError(code: ErrorCode) {
        request.adShowedListener?.onError(code)
    }

    override fun onAdShowed() {
        request.adShowedListener?.onAdShowed()
    }

    override fun onAdHide(reward: RewardModel?) {
        request.adShowedListener?.onAdHide(reward)
    }
}
