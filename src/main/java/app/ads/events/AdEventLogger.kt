package app.ads.events

import ads.mraid.AdConfig

/** The SDK's event log of requests per ad unit, written through AdConfig's log. */
object AdEventLogger {
    /** A request for the ad unit adId. */
    fun logEvent(adId: String) = AdConfig.log("event ${AdEvent2.Pa_Requests} $adId")
}
