/*
 * Success raises ad.initCount before notifyInitReady, so the count already includes Unity when
 * readiness is checked. Failure sends INIT_ERROR to the init listener, if any, and leaves
 * initCount as is.
 */
package app.ads.weldero

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd

/** Unity Ads init callback: counts a started network and notifies, like PagInitCallback. */
class UnityInitCallback(private val ad: WeldeRoAd) : IUnityAdsInitializationListener {
    override fun onInitializationComplete() {
        ad.initCount++
        ad.notifyInitReady(ad.initListener)
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {
        ad.initListener?.onError(ErrorCode.INIT_ERROR)
    }
}
