/*
 * Tells the init listener, if one is set, that init finished.
 */
package app.ads.weldero

import io.weldero.mobile.ads.pub.WeldeRoAd

class InitDoneRoutine constructor(
    private val ad: WeldeRoAd
) {
    fun run() {
        ad.initListener?.onDone()
    }
}
