/*
 * Loads and shows an AdMob interstitial and expects it to hide without a reward.
 */
package io.weldero.mobile.ads

import org.junit.Test

class SmokeTest : SdkTest() {
    @Test
    fun loadAndShowAdmobInterstitial() {
        controller.loadAndShow("admob_interstitial", request())
        waitFor { events.any { it.startsWith("hide") || it.contains("Error") } }
        assertEvent("hide:")
    }
}
