package unity.ads.adapter

import ads.nativead2.AdapterTest
import io.weldero.mobile.ads.base.BannerAdRequest
import org.junit.Assert.assertFalse
import org.junit.Test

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
}
