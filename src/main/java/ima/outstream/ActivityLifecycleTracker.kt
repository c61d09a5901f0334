package ima.outstream

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Pauses and resumes the view's video with its host activity. Pause and resume match by
 * localClassName, so any instance of the same activity class counts.
 */
class ActivityLifecycleTracker(
  private val view: ImaVideoPlayerView
): Application.ActivityLifecycleCallbacks {
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

  }

  override fun onActivityStarted(activity: Activity) {

  }

  override fun onActivityResumed(activity: Activity) {
    if(view.activity?.localClassName == activity.localClassName){
        videoViewOf(view).resume()
    }
  }

  override fun onActivityPaused(activity: Activity) {
    if(view.activity?.localClassName == activity.localClassName){
        videoViewOf(view).pause()
    }
  }

  override fun onActivityStopped(activity: Activity) {

  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

  }

  /**
   * Tracking ends with the view's own activity.
   */
  override fun onActivityDestroyed(activity: Activity) {
    if (view.activity === activity) activity.application.unregisterActivityLifecycleCallbacks(this)
  }
}
