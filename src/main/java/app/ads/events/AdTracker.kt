/*
 * Thin alias: track forwards the ad id straight to AdEventLogger.logEvent.
 */
package app.ads.events

/** Records a request that joined the queue of an ad unit already loading. */
object AdTracker {
    fun track(adId: String) = AdEventLogger.logEvent(adId)
}
