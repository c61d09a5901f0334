/*
 * Implementers expose a mutable map; callers read and write times by key.
 */
package app.ads.weldero

/** When each ad-unit key was last asked to show. */
interface ShowTimeTracker {
    val showTimes: MutableMap<String, Long>
}
