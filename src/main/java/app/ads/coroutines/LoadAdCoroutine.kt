/*
 * Plain query interface with no state or defaults; implementers answer both calls.
 */
package app.ads.coroutines

/** The ad unit a loader works for, and the config ids already rejected for it. */
interface LoadAdCoroutine {
    fun getAdUnitId(): String
    fun getRejectList(): List<String>
}
