/*
 * Drives a banner placed in an interstitial slot from load and show to close, then steps the
 * full-screen screen through its countdown on Robolectric's paused main looper. The view appears
 * with the close button hidden, and a time label counts down. When the label goes, close appears,
 * and clicking it finishes the screen and reports an empty hide.
 */
package io.weldero.mobile.ads.utils

import android.os.Looper
import android.view.View
import com.google.android.gms.ads.AdView
import io.weldero.mobile.ads.SdkTest
import io.weldero.mobile.ads.pub.WeldeRoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The full-screen screen as a view ad (AdMob banner in an interstitial slot) opens it through FullScreenAdLauncher. */
class FullScreenAdActivityTest : SdkTest() {
    @Test
    fun showsTheViewCountsDownAndReportsTheClose() {
        val key = "admob_interstitial_banner"
        try {
            controller.loadAndShow(key, request())
            val screen = startedActivity(FullScreenAdActivity::class.java)
            waitFor { events.contains("showed") }
            val b = screen.binding
            assertTrue(b.layoutAds.getChildAt(0) is AdView)
            assertEquals(View.VISIBLE, b.layoutAds.visibility)
            assertEquals(View.GONE, b.ivClose.visibility)

            // Advancing the paused main looper by 2.5 s runs only the timer ticks due by then, so
            // the label reads 2s and close stays hidden.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
            assertEquals(View.VISIBLE, b.tvTime.visibility)
            assertEquals("2s", b.tvTime.text.toString())
            assertEquals(View.GONE, b.ivClose.visibility)

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(View.GONE, b.tvTime.visibility)
            assertEquals(View.VISIBLE, b.ivClose.visibility)
            b.ivClose.performClick()
            assertTrue(screen.isFinishing)
            assertEquals(listOf("loaded", "showed", "hide:"), events)
        } finally {
            // The finally drops this key's listener from the shared singleton, so later tests
            // never receive its events.
            WeldeRoAd.instance.listeners.removeIf { it.key == key }
        }
    }
}
