/*
 * Runs the shared adapter steps for every Pangle key; rewarded expects its reward text in the hide
 * event, and the banner is also loaded directly.
 */
package ads.nativead2

import org.junit.Assert.assertEquals
import org.junit.Test

class PangleTest : AdapterTest() {
    @Test fun interstitial() = fullScreen("pangle_interstitial")
    @Test fun rewardedWithItsReward() = fullScreen("pangle_rewarded", reward = "reward_pangle-rewarded-unitx20")
    @Test fun appOpen() = fullScreen("pangle_open")
    @Test fun nativeFullScreen() = fullScreen("pangle_interstitial_native", viewAd = true)
    @Test fun bannerFullScreen() = fullScreen("pangle_interstitial_banner", viewAd = true)
    @Test fun banner() = inView("pangle_banner")
    @Test fun native() = inView("pangle_native")

    /** A banner made outside an AdNetLoader (no load callback) is shown with no error after it. */
    @Test fun bannerWithoutLoaderCallback() {
        // Loaded without the controller, so only the request's listeners hear about it.
        PangleBannerAd("pangle-banner-unit", 0, 10_000, 3_600_000).load(request(true), true)
        waitTicking { events.contains("showed") }
        // The exact list fails on any error event after the show.
        assertEquals(listOf("loaded", "showed"), events)
    }
}
