/*
 * Drives one ad per test through the SDK controller and checks the listener events it records.
 * Each helper calls loadAndShow and pumps the main looper with waitFor until a final event
 * arrives: shown, hidden or an error. It then idles the looper once more so that late posts run,
 * and compares the whole event list, so any extra or missing callback fails the test. The
 * full-screen and native helpers also require isReady afterwards, which holds only if the next ad
 * was preloaded under the same key.
 */
package app.admob

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import io.weldero.mobile.ads.SdkTest
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the AdMob, Audience Network and MAX adapter tests: one ad through the controller. */
abstract class AdapterTest : SdkTest() {
    /**
     * A full-screen ad is loaded, shown once and hidden once ([hide] is the expected hide event), and
     * the next ad is preloaded. [viaActivity]: shown in FullScreenAdActivity and closed by its button.
     */
    fun fullScreen(key: String, viaActivity: Boolean = false, hide: String = "hide:") {
        controller.loadAndShow(key, AdRequest.Builder(activity).adLoaderListener(loadListener)
            .adShowedListener(showListener).isAllowLoadNext(true).build())
        // With viaActivity the SDK starts FullScreenAdActivity, but Robolectric only records the
        // intent, so the test must start the activity itself.
        if (viaActivity) {
            // The launcher holds the ad view weakly until the activity is created: a GC may come first.
            waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
            System.gc()
            val screen = startedActivity(FullScreenAdActivity::class.java)
            waitFor { events.contains("showed") }
            assertEquals(1, screen.binding.layoutAds.childCount)
            // Advances the main looper clock by 6 s so that delayed work the activity posts runs
            // before the close click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            screen.binding.ivClose.performClick()
            assertTrue(screen.isFinishing)
        }
        // Any error also ends the wait, so a failure shows up in the assert below instead of as a
        // timeout.
        waitFor { events.any { it.startsWith("hide") || it.contains("Error") } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "showed", hide), events)
        assertTrue("next $key not preloaded", controller.isReady(key))
    }

    /** A banner or native ad is shown in the request's container as a view of [cls]. */
    fun inView(key: String, request: AdRequest, cls: Class<out View>) {
        controller.loadAndShow(key, request)
        waitFor { events.contains("showed") || events.any { it.contains("Error") } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "showed"), events)
        assertTrue("no ${cls.simpleName} in the container", find(container, cls))
    }

    /**
     * Depth-first search of the view tree: true if the view or any descendant is an instance of
     * cls.
     */
    private fun find(view: View, cls: Class<out View>): Boolean = cls.isInstance(view) ||
        view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it), cls) }

    fun bannerRequest(): AdRequest = BannerAdRequest.Builder(activity).tag(BannerAdRequest.AdTag.Small)
        .adLoaderListener(loadListener).adShowedListener(showListener).withView(container).build()

    /** A native ad shown in the container, and the next one preloaded (not the one just shown reused). */
    fun nativeInView(key: String, cls: Class<out View>) {
        inView(key, NativeAdRequest.Builder(activity).adLoaderListener(loadListener).adShowedListener(showListener)
            .withView(container).isAllowLoadNext(true).build(), cls)
        assertTrue("next $key not preloaded", controller.isReady(key))
    }
}
