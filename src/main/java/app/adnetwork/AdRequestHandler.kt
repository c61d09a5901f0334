/*
 * What AdNetLoader keeps as cachedAd: something that can load or show.
 */
package app.adnetwork

import io.weldero.mobile.ads.base.AdRequest

interface AdRequestHandler {
    fun show(request: AdRequest)
    fun load(request: AdRequest, showOnLoad: Boolean)
}
