/*
 * Checks every MAX format through the shared adapter steps, plus direct loads of native loaders
 * that have no AdNetLoader behind them; the full-screen ones open FullScreenAdActivity, whose
 * layoutAds must then hold the ad's texts.
 */
package ads.max.adapter

import ads.nativead2.MaxNativeProvider
import android.view.View
import android.widget.TextView
import app.admob.AdapterTest
import app.adnetwork.BaseAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** AppLovin MAX (network 4): every format AdNetLoader dispatches; banner full-screen is MrecAd. */
class MaxTest : AdapterTest() {
    @Test fun interstitial() = fullScreen("max_interstitial")
    @Test fun rewarded() = fullScreen("max_rewarded", hide = "hide:reward max-rewarded-unitx5")
    @Test fun appOpen() = fullScreen("max_open")
    @Test fun nativeFullScreen() = fullScreen("max_interstitial_native", true)
    @Test fun bannerFullScreen() = fullScreen("max_interstitial_banner", true)
    /** The shown banner is used up: the key holds no ready ad. */
    @Test fun banner() {
        inView("max_banner", bannerRequest(), MaxAdView::class.java)
        assertFalse(controller.isReady("max_banner"))
    }
    @Test fun native() = nativeInView("max_native", MaxNativeAdView::class.java)

    /**
     * Native ads made outside an AdNetLoader (no load callback): shown with no error, the body and
     * the advertiser each in their own view; in view, the ad takes the placeholder's place.
     */
    @Test fun nativeWithoutLoaderCallback() {
        MaxNativeAdController("max-native-unit", 0, 10_000, 3_600_000).load(request(true), true)
        waitFor { events.contains("showed") }
        // The exact list means any error event after the show fails the test.
        assertEquals(listOf("loaded", "showed"), events)
        assertEquals(1, container.childCount)
        assertTexts("max-native-unit", container)
        // Both full-screen native classes go through the same steps.
        listOf<BaseAd>(NativeFullScreenAd("max-fs-unit", 0, 10_000, 3_600_000),
            MaxNativeProvider("max-fs-unit", 0, 10_000, 3_600_000)).forEach { ad ->
            events.clear()
            ad.load(request(), true)
            // The show starts FullScreenAdActivity; the test creates it so the ad can fill
            // layoutAds.
            val screen = startedActivity(FullScreenAdActivity::class.java)
            waitFor { events.contains("showed") }
            // The class name labels which ad failed.
            assertEquals(ad.javaClass.simpleName, listOf("loaded", "showed"), events)
            assertTexts("max-fs-unit", screen.binding.layoutAds)
        }
    }

    /**
     * Each unit's texts are its id plus a suffix, so a view filled from another unit fails.
     */
    private fun assertTexts(unit: String, view: View) {
        assertEquals("$unit body", view.findViewById<TextView>(R.id.ad_body).text.toString())
        assertEquals("$unit advertiser", view.findViewById<TextView>(R.id.ad_advertiser).text.toString())
    }
}
