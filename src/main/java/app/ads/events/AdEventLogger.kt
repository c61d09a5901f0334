package app.ads.events

import ads.mraid.AdConfig
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK's event log: requests per ad unit and the ad events (request, click, earning) the loaders report. */
object AdEventLogger {
    class Entry(val adId: String, val event: AdEvent2, val revenue: AdRevenue?)

    val entries: MutableList<Entry> = CopyOnWriteArrayList()

    /** A request for the ad unit adId. */
    fun logEvent(adId: String) = logEvent(adId, AdEvent2.Pa_Requests, null)

    fun logEvent(adId: String, event: AdEvent2, revenue: AdRevenue?) {
        entries.add(Entry(adId, event, revenue))
        AdConfig.log("event $event $adId" + (revenue?.let { " ${it.value} ${it.currency}" } ?: ""))
    }
}
