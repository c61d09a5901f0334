/*
 * Gives MraidBridge the controller and the view it acts on. expand posts its work to the main
 * looper through a new Handler on each call, sets isOpen on the controller and stretches the
 * view's layout params.
 */
package ads.nativead

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

/**
 * What the MRAID bridge drives: the controller that shows the ad and the ad's view. Bridge calls
 * arrive on the WebView's bridge thread, so view changes are posted to the main looper.
 */
class AdControllerHandle(@JvmField val viewController: OrtbBannerAd, @JvmField val adView: View?) {

    /**
     * Marks the ad open and lets its view fill its container.
     */
    fun expand() {
        Handler(Looper.getMainLooper()).post {
            viewController.isOpen = true
            // If the view has no layout params it keeps its size, though isOpen is still set.
            // requestLayout makes the changed params take effect.
            adView?.layoutParams?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                adView.requestLayout()
            }
        }
    }
}
