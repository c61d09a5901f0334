package ads.direct

/**
 * Stores the time left, the running ticker and the tick and finish callbacks.
 */
class CountdownTimer(duration: Long, tick: (Long) -> Unit, finish: () -> Unit) {

    @JvmField var timer: CountdownTicker? = null
    @JvmField var remainingMillis: Long = duration
    @JvmField val tick = tick
    @JvmField val finish = finish
}
