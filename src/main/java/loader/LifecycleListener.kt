/*
 * Only destruction matters: every destroyed activity, not just an ad's, makes each request in
 * WeldeRoAd.pendingRequests hear onDeactivated; the other callbacks do nothing.
 */
package loader

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.weldero.mobile.ads.pub.WeldeRoAd

/** Tells the pending requests (shown Appodeal ads) when an activity is destroyed, e.g. the ad's own screen. */
class LifecycleListener(private val ad: WeldeRoAd) : Application.ActivityLifecycleCallbacks {
    override fun onActivityDestroyed(activity: Activity) {
        // Called for every pending request each time, so one request may hear several
        // destructions.
        ad.pendingRequests.forEach { it.onDeactivated() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
}
