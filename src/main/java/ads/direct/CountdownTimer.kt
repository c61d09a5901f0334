package ads.direct

/**
 * Stores a duration and the tick and finish callbacks; only durationT can change.
 */
internal class CountdownTimer(duration: Long, tick: (Long) -> Unit, finish: () -> Unit) {

    private var jobT: CountdownTicker? = null
    private var durationT: Long = duration
    private val onTick = tick
    private val onComplete = finish
}
