/*
 * Hands back its constructor values; getRejectList returns the same mutable list, so later edits
 * by its owner show through.
 */
package loader

import app.ads.coroutines.LoadAdCoroutine

/** The ad unit and rejected config ids of one config request; it becomes the parsed loader's iAdModel. */
class ConfigCallback(private val adUnitId: String, private val rejectList: MutableList<String>) : LoadAdCoroutine {
    override fun getAdUnitId(): String = adUnitId

    override fun getRejectList(): List<String> = rejectList
}
