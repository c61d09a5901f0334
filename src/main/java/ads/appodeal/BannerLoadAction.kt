/*
 * A function object that, when invoked, calls owner.loadBanner with the showOnLoad flag, context
 * and request captured at construction.
 */
package ads.appodeal

import android.content.Context
import io.weldero.mobile.ads.base.AdRequest

class BannerLoadAction(
    private val owner: BannerAd,
    private val showOnLoad: Boolean,
    private val context: Context,
    private val request: AdRequest
) : () -> Unit {
    override fun invoke() {
        owner.loadBanner(showOnLoad, context, request)
    }
}
