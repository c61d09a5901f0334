package app.ads.weldero

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd

import kotlinx.coroutines.launch

class ForwardingLoaderListener(
    val request: AdRequest,
    val controller: WeldeRoAd,
    val adId: String
) : AdLoaderListener {
    override fun onLoaded() {
        // The caller's listener is always called on the main scope.
        controller.mainScope.launch {
            request.adLoaderListener?.onLoaded()
        }
    }

    override fun onError(errorCode: ErrorCode) {
        // These two errors are final and go straight to the caller. Any other error retries on the
        // IO scope, using the error's reject list for this ad unit, until a load succeeds or a
        // final error arrives.
        if (errorCode == ErrorCode.NO_AD || errorCode == ErrorCode.NO_VIEW_TO_ATTACH) {
            request.adLoaderListener?.onError(errorCode)
        } else {
            val newRequest = request.clone(this)
            controller.ioScope.launch {
                WeldeRoAd.fetchAdConfig(newRequest, controller, adId, errorCode.rejectList(adId))
            }
        }
    }
}
