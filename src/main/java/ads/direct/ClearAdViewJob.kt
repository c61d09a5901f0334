/*
 * Empties the current renderer's root view, then drops the renderer.
 */
package ads.direct

internal class ClearAdViewJob(private val host: DirectBannerController) {

    fun clear() {
        host.renderer?.rootView?.removeAllViews()
        host.renderer = null
    }
}
