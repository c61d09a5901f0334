/*
 * Reads the "format" extra from the activity's intent, falling back to Interstitial when the extra
 * is missing or is not an AdFormat.
 */
package ads.mraid

import ads.network.AdFormat
import io.weldero.mobile.ads.utils.FullScreenAdActivity

class ReadAdFormatLambda(private val activity: FullScreenAdActivity) : () -> AdFormat {
    override fun invoke(): AdFormat {
        return activity.intent.getSerializableExtra("format") as? AdFormat ?: AdFormat.Interstitial
    }
}
