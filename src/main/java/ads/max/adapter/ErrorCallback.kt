/*
 * Reports NO_VIEW_TO_ATTACH to the banner's stored show listener when invoked as a function.
 */
package ads.max.adapter

import io.weldero.mobile.ads.model.ErrorCode

class ErrorCallback(private val bannerAd: BannerAd) : (() -> Unit) {
    override fun invoke() {
        bannerAd.adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
    }
}
