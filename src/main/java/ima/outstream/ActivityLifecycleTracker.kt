package ima.outstream

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Pauses and resumes the view's video with its host activity. Matching is by localClassName, so
 * any instance of the same activity class counts.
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
   * view.activity must be non-null here, or the cast throws. This unregisters on any activity's
   * destroy.
   */
  override fun onActivityDestroyed(activity: Activity) {
    (view.activity?.applicationContext as Application).unregisterActivityLifecycleCallbacks(this)
  }
}
