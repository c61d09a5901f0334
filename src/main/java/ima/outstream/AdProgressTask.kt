/*
 * On each timer run, sends the view's current ad progress to every registered callback.
 */
package ima.outstream

import java.util.TimerTask

class AdProgressTask(private val view: ImaVideoPlayerView) : TimerTask() {

  override fun run() {
    val adProgressInfo = view.adProgress
    for (callback in view.callbacks) {
      callback.onAdProgress(view.adMediaInfo!!, adProgressInfo)
    }
  }
}
