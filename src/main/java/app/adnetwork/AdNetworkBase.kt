/*
 * Shared base of the native loaders, adding a static helper that draws a shimmer placeholder in a
 * container while an ad loads.
 */
package app.adnetwork

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.weldero.mobile.ads.R

/** Base of the native loaders. */
abstract class AdNetworkBase(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime) {

    companion object {
        /** Puts the shimmer [layout] into [container]; -1 leaves colour or background as they are. */
        @JvmStatic
        fun showShimmer(context: Context, container: ViewGroup, layout: Int, colorCta: Int, backgroundRes: Int) {
            // Clears any earlier ad or placeholder, so only the new shimmer remains.
            container.removeAllViews()
            // Inflated with attachToRoot false, so addView below attaches it once, after tinting.
            val view = LayoutInflater.from(context).inflate(layout, container, false)
            if (colorCta != -1) {
                view.findViewById<View>(R.id.shimmer_cta)?.backgroundTintList = ColorStateList.valueOf(colorCta)
            }
            if (backgroundRes != -1) {
                view.setBackgroundResource(backgroundRes)
            }
            container.addView(view)
            // afterShow may have hidden an empty container; this makes it visible again.
            container.visibility = View.VISIBLE
        }
    }
}
