/*
 * Reads the shared WeldeRoAd instance on each call; nothing is cached here.
 */
package app.ads.weldero

import io.weldero.mobile.ads.pub.WeldeRoAd

/** The Appodeal app key received at init (kept in WeldeRoAd.userAgent). */
object AppKeyProvider {
    fun appKey(): String = WeldeRoAd.instance.userAgent
}
