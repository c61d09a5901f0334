/*
 * Matches entries that reached maxShow and whose maxTime ms since timeStart have passed.
 */
package util

import app.adnetwork.FrequencyConfig

/** Entries whose capped window is over (see RequestStore). */
object ExpiredFilter {
    val predicate: (Pair<String, FrequencyConfig>) -> Boolean = {
        it.second.countShow >= it.second.maxShow && System.currentTimeMillis() >= it.second.timeStart + it.second.maxTime
    }
}
