/*
 * Returns the ad format string passed in the launching intent's "type" extra, or null when absent.
 */
package ads.direct

import io.weldero.mobile.ads.directad.FullDirectAdActivity

class AdTypeLookup(private val activity: FullDirectAdActivity) : () -> String? {
    override fun invoke(): String? = activity.intent.getStringExtra("type")
}
