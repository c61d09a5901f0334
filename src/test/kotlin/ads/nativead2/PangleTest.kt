package ads.nativead2

import org.junit.Test

class PangleTest : AdapterTest() {
    @Test fun interstitial() = fullScreen("pangle_interstitial")
    @Test fun rewardedWithItsReward() = fullScreen("pangle_rewarded", reward = "reward_pangle-rewarded-unitx20")
    @Test fun appOpen() = fullScreen("pangle_open")
    @Test fun nativeFullScreen() = fullScreen("pangle_interstitial_native", viewAd = true)
    @Test fun bannerFullScreen() = fullScreen("pangle_interstitial_banner", viewAd = true)
    @Test fun banner() = inView("pangle_banner")
    @Test fun native() = inView("pangle_native")
}
