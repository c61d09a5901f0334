package app.ads.weldero

import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd

/**
 * Pangle SDK init callback — increments the init counter and notifies listeners.
 */
class PagInitCallback constructor(
    private val ad: WeldeRoAd
) : PAGSdk.PAGInitCallback {
    /**
     * initCount is raised before notifying, so notifyInitReady sees this network counted.
     */
    override fun success() {
        ad.initCount++
        ad.notifyInitReady(ad.initListener)
    }

    /**
     * The Pangle code and msg are dropped; listeners only get INIT_ERROR.
     */
    override fun fail(code: Int, msg: String) {
        ad.initListener?.onError(ErrorCode.INIT_ERROR)
    }
}
