/*
 * Holds the assertions shared by adapter tests, built on SdkTest's controller, listeners, events
 * and container. Each helper starts a show, idles the main looper in 100 ms steps until an ending
 * event appears, then compares the whole event list, so any extra or missing callback fails.
 */
package ads.nativead2

import android.os.Looper
import android.view.View
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.SdkTest
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps shared by the network adapter tests: a full-screen show closed as a user would, a view ad in its container. */
abstract class AdapterTest : SdkTest() {
    /** A request from a context that is not an Activity (the application), with this test's listeners and container. */
    fun appRequest(): AdRequest = AdRequest.Builder(RuntimeEnvironment.getApplication()).adLoaderListener(loadListener)
        .adShowedListener(showListener).withView(container).build()

    /** Idles the main looper with the clock running (countdowns and polls), until the condition holds. */
    fun waitTicking(condition: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    /** loadAndShow of a full-screen unit; a view ad's FullScreenAdActivity is created and closed as a user would. */
    fun fullScreen(key: String, viewAd: Boolean = false, reward: String = "") {
        controller.loadAndShow(key, request())
        if (viewAd) {
            // An error also ends the wait, so a failed load is reported by the assertion below.
            waitTicking { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || events.any { it.contains("Error") } }
            startedActivity(FullScreenAdActivity::class.java).apply {
                // The close button shows only after the activity's countdown, so the looper is
                // ticked until then.
                waitTicking { binding.ivClose.visibility == View.VISIBLE }
                // At this point the ad must be shown and not yet hidden.
                assertEquals(listOf("loaded", "showed"), events)
                binding.ivClose.performClick()
            }
        }
        // On both paths the wait ends on the first hide or error event.
        waitTicking { events.any { it.startsWith("hide:") || it.contains("Error") } }
        // An empty reward gives the bare event hide: for formats without a reward.
        assertEquals(listOf("loaded", "showed", "hide:$reward"), events)
    }

    /**
     * A load the adapter cannot make fails, so the loader moves on (no other config: NO_AD) and
     * hears that it ended: a second request of the key is answered too.
     */
    fun loadFails(key: String, req: AdRequest) = repeat(2) {
        events.clear()
        controller.loadAndShow(key, req)
        waitTicking { events.any { it.contains("Error") } }
        // NO_AD on both passes shows the key was released after the first failure.
        assertEquals(listOf("showError:NO_AD"), events)
    }

    /** loadAndShow of a view ad: the container ends up holding the ad view, not the placeholder. */
    fun inView(key: String, req: AdRequest = request(true)) {
        controller.loadAndShow(key, req)
        waitTicking { events.contains("showed") || events.any { it.contains("Error") } }
        assertEquals(listOf("loaded", "showed"), events)
        // Exactly one child: the ad view replaced the placeholder instead of sitting beside it.
        assertEquals(1, container.childCount)
        // shimmer_cta is looked up anywhere in the container, so its absence shows the placeholder
        // is gone.
        assertNull(container.findViewById<View>(R.id.shimmer_cta))
    }
}
