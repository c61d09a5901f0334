/*
 * Runs the Unity adapter through the shared AdapterTest helpers: an interstitial, a rewarded ad
 * with its reward label, a banner shown in a full-screen slot, an in-view banner, and the requests
 * that must fail. The last test drives UnityFullScreenBannerAd directly, to check that a destroyed
 * ad loads again.
 */
package unity.ads.adapter

import ads.nativead2.AdapterTest
import io.weldero.mobile.ads.base.BannerAdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class UnityTest : AdapterTest() {
    @Test fun interstitial() = fullScreen("unity_interstitial")
    @Test fun rewardedWithItsReward() = fullScreen("unity_rewarded", reward = "unity-rewarded-unitx1")
    @Test fun bannerFullScreen() = fullScreen("unity_interstitial_banner", viewAd = true)
    /** The shown banner is used up: the key holds no ready ad. */
    @Test fun banner() {
        inView("unity_banner")
        assertFalse(controller.isReady("unity_banner"))
    }

    /** No Unity banner size for the Big tag. */
    @Test fun bigBannerFails() = loadFails("unity_banner", BannerAdRequest.Builder(activity).tag(BannerAdRequest.AdTag.Big)
        .adLoaderListener(loadListener).adShowedListener(showListener).withView(container).build())

    /** The banner view needs an Activity. */
    @Test fun bannerFullScreenFailsWithoutActivity() = loadFails("unity_interstitial_banner", appRequest())

    /** A full-screen banner destroyed (the user left the app through it) is loaded anew by the next load, and shown. */
    @Test fun bannerFullScreenLoadsAnewAfterDestroy() {
        val ad = UnityFullScreenBannerAd("unity-banner-unit", 0, 0, 3_600_000)
        ad.load(request(), false)
        waitTicking { events.contains("loaded") }
        ad.destroy()
        // The wait stops when an activity starts or when any event mentions an error, so the exact
        // list below decides the test: two loads and no error.
        ad.load(request(), true)
        waitTicking { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || events.any { it.contains("Error") } }
        assertEquals(listOf("loaded", "loaded"), events)
    }
}
