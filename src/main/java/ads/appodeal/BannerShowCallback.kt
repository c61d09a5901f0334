/*
 * Calls owner.showBanner with its captured arguments on each invocation as a (Long) -> Unit
 * callback, ignoring the tick value.
 */
package ads.appodeal

import android.content.Context
import io.weldero.mobile.ads.base.AdRequest

class BannerShowCallback(
    private val owner: BannerAd,
    private val showOnLoad: Boolean,
    private val context: Context,
    private val request: AdRequest
) : (Long) -> Unit {
    override fun invoke(tick: Long) {
        owner.showBanner(showOnLoad, context, request)
    }
}
