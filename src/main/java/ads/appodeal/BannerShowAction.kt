/*
 * A function object that calls owner.showBanner with the showOnLoad flag, context and request it
 * captured at construction.
 */
package ads.appodeal

import android.content.Context
import io.weldero.mobile.ads.base.AdRequest

class BannerShowAction(
    private val owner: BannerAd,
    private val showOnLoad: Boolean,
    private val context: Context,
    private val request: AdRequest
) : () -> Unit {
    override fun invoke() {
        owner.showBanner(showOnLoad, context, request)
    }
}
