/*
 * Reports NO_VIEW_TO_ATTACH to the owner's show listener, and returns null when no listener is
 * set.
 */
package ads.appodeal

import io.weldero.mobile.ads.model.ErrorCode

class BannerNoViewError(
    private val owner: BannerAd
) : () -> Unit? {
    override fun invoke(): Unit? {
        return owner.adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
    }
}
