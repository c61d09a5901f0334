/*
 * Checks that an Outbrain banner comes into view and that a load without an Activity fails.
 */
package ads.outbrain

import ads.nativead2.AdapterTest
import org.junit.Test

class OutbrainTest : AdapterTest() {
    @Test fun banner() = inView("outbrain_banner")

    /** Outbrain's fetch needs an Activity. */
    @Test fun failsWithoutActivity() = loadFails("outbrain_banner", appRequest())
}
