/*
 * On each timer run, posts a tick to the main thread, where views may be touched; the tick may
 * reveal the cover image and, while the video plays, advances the spinner by one until it reaches
 * its max, then cancels the task.
 */
package ima.outstream

import android.os.Handler
import android.os.Looper
import android.view.View
import app.ui.binding.coverImage
import app.ui.binding.loadingSpinner
import java.util.TimerTask

class ProgressTimerTask(
  private val view: ImaVideoPlayerView
) : TimerTask() {


  var counter: Long = 0

  companion object {
    private fun tick(ad: ProgressTimerTask, view: ImaVideoPlayerView) {
      // Adds 1000 per run, so the fifth run reveals a GONE cover image.
      ad.counter += 1000L
      if(view.binding.coverImage.visibility == View.GONE && ad.counter >= 5000L) view.binding.coverImage.visibility = View.VISIBLE
      if(videoViewOf(view).isPlaying){
          view.binding.loadingSpinner.progress += 1
          val duration = view.binding.loadingSpinner.max

          if(duration == view.binding.loadingSpinner.progress){
            ad.cancel()
          }

      }
    }
  }

  override fun run() {
    Handler(Looper.getMainLooper()).post {
      tick(this@ProgressTimerTask, view)
    }
  }

}
