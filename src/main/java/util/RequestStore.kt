/*
 * Keeps, per ad unit, each config's show count and window: record adds a rule, countShow advances
 * it after a show, canRequest reads it.
 */
package util

import app.adnetwork.FrequencyConfig

/**
 * Per ad-unit key: (configId, FrequencyConfig). An entry counts as active until timeStart + maxTime;
 * active ids are sent to the config server as rejected, so only a capped config's entry is active.
 */
object RequestStore {
    /**
     * Lazy, so the map is made on first use.
     */
    val adUnitMap: Lazy<MutableMap<String, MutableList<Pair<String, FrequencyConfig>>>> = lazy { mutableMapOf() }

    /** Keeps the config's frequency rule (maxTime, maxShow) with no window started yet. */
    @Synchronized
    fun record(adUnitId: String, configId: String, maxTime: Long, maxShow: Long) {
        val list = adUnitMap.value.getOrPut(adUnitId) { mutableListOf() }
        // A repeated config id keeps its first rule and counts.
        if (list.none { it.first == configId }) list.add(Pair(configId, FrequencyConfig(maxTime, maxShow, 0, 0)))
    }

    /** Whether the config may show again: fewer than maxShow shows in the current window (a config with no rule may). */
    @Synchronized
    fun canRequest(adUnitId: String, configId: String): Boolean {
        val f = adUnitMap.value[adUnitId]?.firstOrNull { it.first == configId }?.second ?: return true
        // Example, maxShow 3 and maxTime 60000: the third show sets timeStart to now, so this is
        // false until 60 s pass.
        return f.maxShow <= 0 || f.countShow < f.maxShow || System.currentTimeMillis() >= f.timeStart + f.maxTime
    }

    /** Counts one show; once maxShow is reached the window starts (timeStart = now) and the entry is active. */
    @Synchronized
    fun countShow(adUnitId: String, configId: String) {
        val list = adUnitMap.value[adUnitId] ?: return
        val i = list.indexOfFirst { it.first == configId }
        if (i < 0) return
        val f = list[i].second
        val now = System.currentTimeMillis()
        // Once maxShow was reached, the next show restarts the count at 1.
        val count = if (f.countShow >= f.maxShow) 1 else f.countShow + 1
        // maxShow 0 never starts a window, since 0 is outside 1..count.
        val start = if (f.maxShow in 1..count) now else 0L
        list[i] = Pair(configId, FrequencyConfig(f.maxTime, f.maxShow, start, count))
    }
}
