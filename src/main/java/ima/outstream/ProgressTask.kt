/*
 * On each timer tick, reads the view's ad progress once and forwards it to every registered
 * callback.
 */
package ima.outstream

import java.util.TimerTask

internal class ProgressTask(
    private val adView: OutStreamAdView
) : TimerTask() {

    override fun run() {
        val videoProgressUpdate = adView.adProgress
        for (callback in adView.callbacks) {
            callback.onAdProgress(adView.adMediaInfo!!, videoProgressUpdate)
        }

    }

}
