/*
 * Ties an OutStreamAdView's playback to the activity that is its context: each callback compares
 * the activity by identity with adView.context and ignores all others.
 */
package ima.outstream

import android.app.Activity
import android.os.Bundle
import android.app.Application

/**
 * Pauses and resumes the ad view's video with the activity it was built in, and unregisters
 * itself when that activity is destroyed.
 */
internal class LifecycleListener(
    private val adView: OutStreamAdView
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // A new AdMediaViewProvider is made for each event and invoked at once to get the view to
        // resume.
        if (activity === adView.context) AdMediaViewProvider(adView)().resume()
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity === adView.context) AdMediaViewProvider(adView)().pause()
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Unregistering from the activity's own application ends all further callbacks.
        if (activity === adView.context) activity.application.unregisterActivityLifecycleCallbacks(this)
    }
}
