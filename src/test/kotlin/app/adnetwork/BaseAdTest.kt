/*
 * Tests the base ad rules with real loaders built from the config server's answers, measured by
 * the config requests the server logged and by the recorded events. Each test that loads a key
 * calls forget before and after, so that loaders, queued requests and frequency entries from other
 * tests do not leak in.
 */
package app.adnetwork

import io.weldero.mobile.ads.SdkTest
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.pub.WeldeRoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import util.RequestStore

/** The base's rules through real loaders (house ads, AdMob) as AdNetLoader builds them from the server's configs. */
class BaseAdTest : SdkTest() {
    /**
     * Config fetches for a key, in the order the server got them; the trailing & keeps a longer
     * key with the same prefix from matching.
     */
    private fun fetches(key: String) = server.requests().filter { it.startsWith("/ad-unit-configs/?adUnitId=$key&") }
    /**
     * Each fetch of logo.png counts as one rendering of a house ad's image.
     */
    private fun logos() = server.requests().count { it.endsWith("/logo.png") }

    private fun load(key: String) {
        controller.load(key, request())
        waitFor { events.isNotEmpty() }
    }

    /** Drops what the SDK keeps for the key (loaders, queued requests, frequency entries). */
    private fun forget(key: String) {
        WeldeRoAd.instance.listeners.removeIf { it.key == key }
        WeldeRoAd.instance.requestsByAdUnit.remove(key)
        RequestStore.adUnitMap.value.remove(key)
    }

    @Test
    fun cappedConfigGivesWayToTheNextOne() {
        forget("capped_interstitial")
        try {
            val before = fetches("capped_interstitial").size
            repeat(2) {
                events.clear()
                controller.loadAndShow("capped_interstitial", request())
                // An error also ends the wait, so a failed round fails on the assert rather than
                // on a timeout.
                waitFor { events.contains("showed") || events.any { it.contains("Error") } }
                assertEquals(listOf("loaded", "showed"), events)
            }
            // the first show reaches maxShow 1: the next fetch rejects config #1 and config #2 shows
            val sent = fetches("capped_interstitial").drop(before).map { it.contains("rejectId=capped_interstitial%231") }
            assertEquals(listOf(false, true), sent)
        } finally {
            forget("capped_interstitial")
        }
    }

    @Test
    fun cachedAdExpiresAfterCacheTime() {
        try {
            load("short_cache_interstitial")
            assertEquals(listOf("loaded"), events)
            Thread.sleep(400) // cacheTime 300 ms (real clock)
            controller.show("short_cache_interstitial", request())
            waitFor { events.size > 1 }
            assertEquals("showError:SHOW_ERROR", events[1])
        } finally {
            forget("short_cache_interstitial")
        }
    }

    @Test
    fun failedLoadRejectsItsConfig() {
        try {
            val before = fetches("waterfall_interstitial").size
            load("waterfall_interstitial")
            assertEquals(listOf("loaded"), events)
            val sent = fetches("waterfall_interstitial").drop(before)
            // One fetch for the failing admob config and one for the next config, which names the
            // failed one as rejected.
            assertEquals(2, sent.size)
            assertTrue(sent[1].contains("rejectId=waterfall_interstitial%23admob"))
        } finally {
            forget("waterfall_interstitial")
        }
    }

    /** Two placements load one key at once: the second load finds the first one's ad and reuses it. */
    @Test
    fun loadedAdIsReused() {
        val key = "direct_interstitial"
        forget(key)
        try {
            val (fetched, logos) = fetches(key).size to logos()
            repeat(2) { controller.load(key, AdRequest.Builder(activity).adLoaderListener(loadListener)
                .requestType(AdRequest.RequestType.MULTIPLE).build()) }
            // both configs reach the main thread before it runs: the first loads, the second joins its loader
            val end = System.currentTimeMillis() + 10_000
            // Plain sleeps, not waitFor: the main looper must not run until both fetches have been
            // answered.
            while (fetches(key).size < fetched + 2 && System.currentTimeMillis() < end) Thread.sleep(10)
            Thread.sleep(300)
            waitFor { events.size == 2 && logos() > logos }
            Thread.sleep(300)
            assertEquals(listOf("loaded", "loaded"), events)
            // Both loads reported loaded but the logo was fetched only once, so the second load
            // took the first one's ad.
            assertEquals("the cached ad is not rendered again", logos + 1, logos())
        } finally {
            forget(key)
        }
    }

    @Test
    fun showWithNothingLoadedFails() {
        // No load ran for this key, so the show fails at once.
        controller.show("never_loaded_unit", request())
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("showError:SHOW_ERROR"), events)
    }
}
