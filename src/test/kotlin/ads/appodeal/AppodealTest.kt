/*
 * Runs the shared adapter steps for each Appodeal key: full-screen formats through fullScreen,
 * container formats through inView; the rewarded hide event must carry the reward text.
 */
package ads.appodeal

import ads.nativead2.AdapterTest
import org.junit.Test

class AppodealTest : AdapterTest() {
    @Test fun interstitial() = fullScreen("appodeal_interstitial")
    @Test fun rewardedWithItsReward() = fullScreen("appodeal_rewarded", reward = "reward_appodeal-rewarded-unitx22")
    @Test fun nativeFullScreen() = fullScreen("appodeal_interstitial_native", viewAd = true)
    @Test fun bannerFullScreen() = fullScreen("appodeal_interstitial_banner", viewAd = true)
    @Test fun banner() = inView("appodeal_banner")
    @Test fun native() = inView("appodeal_native")
}
