package app.ads.render

import app.admob.AdapterTest
import com.facebook.ads.AdView
import com.facebook.ads.NativeAdLayout
import org.junit.Test

/** Audience Network (network 3, app.ads.render): every format AdNetLoader dispatches. */
class FanTest : AdapterTest() {
    @Test fun interstitial() = fullScreen("fan_interstitial")
    @Test fun rewardedWithItsReward() = fullScreen("fan_rewarded", hide = "hide:fan-rewarded-unitx1")
    @Test fun nativeFullScreen() = fullScreen("fan_interstitial_native", true)
    @Test fun bannerFullScreen() = fullScreen("fan_interstitial_banner", true)
    @Test fun banner() = inView("fan_banner", bannerRequest(), AdView::class.java)
    @Test fun native() = nativeInView("fan_native", NativeAdLayout::class.java)
}
