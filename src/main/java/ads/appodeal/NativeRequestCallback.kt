/*
 * Lets a countdown re-enter AppodealNativeFullAd.requestAd with the flag, context and request
 * captured at construction, so every callback repeats the same check.
 */
package ads.appodeal

import android.content.Context
import io.weldero.mobile.ads.base.AdRequest

/**
 * Countdown tick callback that checks again for a loaded native ad; the tick value is ignored.
 */
class NativeRequestCallback(
    private val owner: AppodealNativeFullAd,
    private val showOnLoad: Boolean,
    private val context: Context,
    private val request: AdRequest
) : (Long) -> Unit {
    override fun invoke(tick: Long) {
        owner.requestAd(showOnLoad, context, request)
    }
}
