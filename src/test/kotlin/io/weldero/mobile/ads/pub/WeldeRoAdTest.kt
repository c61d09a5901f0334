/*
 * Tests WeldeRoAd's init and its controller's load, show, loadAndShow and isReady against the
 * config server, checking both the recorded events and the config requests the server logged.
 * Tests that change the singleton's init state restore it in finally, since later tests rely on an
 * initialised SDK. poll waits without idling the main looper, which lets a test hold back
 * main-thread callbacks while background work queues up.
 */
package io.weldero.mobile.ads.pub

import android.provider.Settings
import io.weldero.mobile.ads.SdkTest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.interfaces.InitAdListener
import io.weldero.mobile.ads.model.ErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The jobs of WeldeRoAd and its controller, and the rules they rest on, against the stand-in server. */
class WeldeRoAdTest : SdkTest() {
    private val ad get() = WeldeRoAd.instance

    /** Config requests the server answered for a key. */
    private fun asked(key: String) = server.requests().filter { "adUnitId=$key&" in it || it.endsWith("adUnitId=$key") }

    /** Idles the main looper for a while, so that late callbacks arrive. */
    private fun settle() = (System.currentTimeMillis() + 300).let { end -> waitFor { System.currentTimeMillis() > end } }

    /** Waits off the main looper (nothing posted to it runs meanwhile). */
    private fun poll(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // check throws IllegalStateException on timeout, not an assertion error.
        while (!condition()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(5) }
    }

    @Test
    fun initEndsInOneDoneAndARepeatReportsDoneAgain() {
        val saved = ad.initListener
        var done = 0
        // Resets the singleton's init state so that init runs as it would on a fresh start.
        ad.initStarted = false
        ad.initCount = 0
        ad.hasLoaded = false
        // As SdkTest does: a device always has an ANDROID_ID, which init reads.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5e2d3c4b5a697887")
        try {
            ad.setInitAdListener(object : InitAdListener {
                override fun onDone() { done++ }
                override fun onError(code: ErrorCode) { events += "initError:$code" }
            }).init(activity.application)
            waitFor { done > 0 }
            // Idles a little longer so that a second onDone, if one is sent, is counted.
            settle()
            assertEquals(1, done)
            // With initStarted now true, the repeat must still call onDone, once.
            ad.init(activity.application)
            settle()
            assertEquals(2, done)
        } finally {
            // Leaves the SDK initialised and puts back the listener SdkTest set, for the tests
            // after this one.
            ad.initStarted = true
            ad.initListener = saved
        }
    }

    @Test
    fun loadReportsLoaded() {
        controller.load("core_load", request())
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
    }

    @Test
    fun showPlaysTheLoadedAdAndFailsWithoutOne() {
        // Shows before any load, so the first event must be SHOW_ERROR.
        controller.show("core_show", request())
        waitFor { events.isNotEmpty() }
        controller.load("core_show", request())
        waitFor { events.size == 2 }
        controller.show("core_show", request())
        waitFor { events.any { it.startsWith("hide") } }
        assertEquals(listOf("showError:SHOW_ERROR", "loaded", "showed", "hide:"), events)
    }

    @Test
    fun loadAndShowLoadsThenShows() {
        controller.loadAndShow("core_load_show", request())
        waitFor { events.any { it.startsWith("hide") || it.contains("Error") } }
        assertEquals(listOf("loaded", "showed", "hide:"), events)
    }

    @Test
    fun isReadyWhileALoadedAdIsHeld() {
        assertFalse(controller.isReady("core_ready"))
        controller.load("core_ready", request())
        waitFor { events.isNotEmpty() }
        assertTrue(controller.isReady("core_ready"))
        controller.show("core_ready", request())
        waitFor { events.any { it.startsWith("hide") } }
        // The shown ad is no longer held, so the key is not ready after the hide.
        assertFalse(controller.isReady("core_ready"))
    }

    @Test
    fun waterfallFetchesTheNextConfigWithTheFailedOneRejected() {
        // The admob config fails (empty partner unit); the house ad after it loads. A new load starts over.
        repeat(2) { n ->
            val before = asked("waterfall_interstitial").size
            controller.load("waterfall_interstitial", request())
            // Each round adds exactly one loaded event, so round n ends at n + 1 events.
            waitFor { events.size == n + 1 }
            val now = asked("waterfall_interstitial").drop(before)
            assertEquals(2, now.size)
            assertFalse(now[0], now[0].contains("rejectId"))
            assertTrue(now[1], now[1].contains("rejectId=waterfall_interstitial%23admob"))
        }
        assertEquals(listOf("loaded", "loaded"), events)
    }

    /** A rejected config stays with its own unit: another unit's retry does not carry it. */
    @Test
    fun aUnitsRetryCarriesOnlyItsOwnRejectedConfigs() {
        controller.load("waterfall_interstitial", request())
        waitFor { events.size == 1 }
        // ima_native with a Small request: its config cannot load, and the retry must reject only
        // that config.
        controller.load("ima_native", NativeAdRequest.Builder(activity).sizeType(NativeAdRequest.Type.Small)
            .withView(container).adLoaderListener(loadListener).build())
        waitFor { events.size == 2 }
        val retry = asked("ima_native").last()
        assertTrue(retry, retry.contains("rejectId=ima_native%231") && !retry.contains("waterfall"))
        // The second unit's retry finds no further config and ends in NO_AD.
        assertEquals(listOf("loaded", "loadError:NO_AD"), events)
    }

    /** A config that AdNetLoader cannot dispatch ends its load as a failed one: rejected, and the key answers again. */
    @Test
    fun anUnsupportedConfigGivesWayAndItsKeyStaysUsable() {
        repeat(2) { n ->
            controller.load("core_unsupported", request())
            waitFor { events.size == n + 1 }
        }
        // A VAST native unit: only a Big request loads; the Small one before it must not hold the key.
        for ((n, size) in listOf(NativeAdRequest.Type.Small, NativeAdRequest.Type.Big).withIndex()) {
            controller.load("ima_native", NativeAdRequest.Builder(activity).sizeType(size).withView(container)
                .adLoaderListener(loadListener).build())
            waitFor { events.size == n + 3 }
        }
        // Small ends in NO_AD, and the Big load after it still loads, so the key was freed.
        assertEquals(listOf("loaded", "loaded", "loadError:NO_AD", "loaded"), events)
    }

    @Test
    fun aUnitWithNoConfigGetsNoAd() {
        controller.load("empty_unit", request())
        waitFor { events.isNotEmpty() }
        controller.load("core_no_such_key", request())
        waitFor { events.size == 2 }
        controller.loadAndShow("empty_unit", request())
        waitFor { events.size == 3 }
        // An empty unit and an unknown key both give NO_AD; loadAndShow reports it through the
        // show listener.
        assertEquals(listOf("loadError:NO_AD", "loadError:NO_AD", "showError:NO_AD"), events)
    }

    @Test
    fun beforeInitEveryJobGetsNoInit() {
        ad.initStarted = false
        // finally restores initStarted, so a failing call cannot leave the SDK looking
        // uninitialised.
        try {
            controller.load("core_load", request())
            controller.show("core_load", request())
            controller.loadAndShow("core_load", request())
        } finally {
            ad.initStarted = true
        }
        val noInit = listOf("loadError:NO_INIT", "showError:NO_INIT")
        // loadAndShow reports NO_INIT to both listeners, so the pair appears twice.
        assertEquals(noInit + noInit, events)
    }

    @Test
    fun aSecondSingleRequestWaitsForTheFirstAndSharesItsAd() {
        controller.load("core_queue", request())
        // Waits off the main looper until the first fetch has been sent, so the second load comes
        // while the first is still running.
        poll { asked("core_queue").isNotEmpty() }
        controller.load("core_queue", request())
        // The second request is queued under the key while the first one's result cannot yet reach
        // the main thread.
        poll { ad.requestsByAdUnit["core_queue"]?.size == 1 }
        waitFor { events.size == 2 }
        settle()
        assertEquals(listOf("loaded", "loaded"), events)
        // One fetch for both loads: the queued request was served by the first one's ad.
        assertEquals(1, asked("core_queue").size)
        // The queue entry is removed once it has been served.
        assertNull(ad.requestsByAdUnit["core_queue"])
    }
}
