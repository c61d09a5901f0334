/*
 * Sets up what each SDK test needs before it runs: a shared config server, a host activity whose
 * content is an empty FrameLayout, and the SDK singleton, which is initialised only while
 * initStarted is false. The listeners append every callback to events as short strings, and the
 * tests compare these as whole lists. waitFor is how the tests let posted work run: it idles the
 * main looper between checks.
 */
package io.weldero.mobile.ads

import ads.mraid.AdConfig
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener
import io.weldero.mobile.ads.interfaces.InitAdListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.model.RewardModel
import io.weldero.mobile.ads.pub.WeldeRoAd
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ConfigServer

/**
 * Base of the SDK's tests: the stand-in server (started once), an initialised SDK, a host activity
 * with a container, listeners that record every callback, and a wait that idles the main looper.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    /** Every callback the SDK delivered to this test's listeners, in order. */
    val events: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    lateinit var activity: Activity
    lateinit var container: FrameLayout
    /**
     * A getter, so each use reads the singleton's current activityTracker.
     */
    val controller get() = WeldeRoAd.instance.activityTracker

    val loadListener = object : AdLoaderListener {
        override fun onLoaded() { events += "loaded" }
        override fun onError(code: ErrorCode) { events += "loadError:$code" }
    }
    val showListener = object : AdShowedListener {
        override fun onError(code: ErrorCode) { events += "showError:$code" }
        override fun onAdShowed() { events += "showed" }
        // Formats the reward as type, x and amount, or as an empty suffix when the hide has no
        // reward.
        override fun onAdHide(reward: RewardModel?) { events += "hide:" + (reward?.let { "${it.type}x${it.amount}" } ?: "") }
    }

    @Before
    fun setUpSdk() {
        // Points the SDK's config requests at this process's server before any test code loads an
        // ad.
        AdConfig.serverUrl = server.baseUrl()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
        // The singleton outlives a single test, so init runs only while initStarted is false, and
        // later tests reuse the initialised SDK.
        if (!WeldeRoAd.instance.initStarted) {
            // A device always has an ANDROID_ID; Robolectric's has none until one is set.
            Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5e2d3c4b5a697887")
            var done = false
            WeldeRoAd.instance.setInitAdListener(object : InitAdListener {
                override fun onDone() { done = true }
                override fun onError(code: ErrorCode) {}
            }).init(RuntimeEnvironment.getApplication())
            // Blocks until onDone; onError is ignored, so a failed init ends in waitFor's timeout.
            waitFor { done }
        }
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Runs everything posted to the main looper, where callbacks posted to it are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; events: $events")
            // The short sleep lets background threads, such as network fetches, make progress
            // between checks.
            Thread.sleep(5)
        }
    }

    fun request(view: Boolean = false): AdRequest = AdRequest.Builder(activity).adLoaderListener(loadListener)
        .adShowedListener(showListener).withView(if (view) container else null).build()

    /** Starts the activity the SDK asked for last (Robolectric records it), as the system would. */
    fun <T : Activity> startedActivity(cls: Class<T>): T {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so intents for other classes are
        // consumed and skipped.
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?.takeIf { it.component?.className == cls.name }; intent != null }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun assertEvent(event: String) = assertTrue("$event missing in $events", events.contains(event))

    companion object {
        // Lazy, so the server starts on first use and all test classes share it.
        val server: ConfigServer by lazy { ConfigServer.start(0) }
    }
}
