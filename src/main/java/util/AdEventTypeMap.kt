/*
 * Key and format pairs searched linearly; the first format recorded for a key is kept.
 */
package util

import ads.network.AdFormat
import java.util.concurrent.CopyOnWriteArrayList

/** The format of each ad-unit key, learnt from its first config answer. */
object AdEventTypeMap {
    class Entry(val adUnitId: String, val format: AdFormat)

    /**
     * Lets readers iterate while configs arrive on the I/O scope.
     */
    val entries: MutableList<Entry> = CopyOnWriteArrayList()

    fun put(adUnitId: String, format: AdFormat) {
        if (entries.none { it.adUnitId == adUnitId }) entries.add(Entry(adUnitId, format))
    }
}
