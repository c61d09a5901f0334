/*
 * Both arguments are ignored, and the result is always true.
 */
package ads.mraid

/** Whether a key may load now (true = may load). No minimum interval is set, so every key may load. */
object TimeThrottle {
    fun canLoad(key: String, now: Long): Boolean = true
}
