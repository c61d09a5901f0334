package ads.mraid

/**
 * Holds countdown state. timer stays null until a task is assigned.
 */
class CountdownTimer(
    @JvmField var remainingMillis: Long,     // Time left for the countdown
    @JvmField val tick: CountdownTickLambda, // Called with the remaining time
    @JvmField val finish: CountdownFinishLambda  // Called when time is up
) {
    @JvmField var activeTimer: CountdownTask? = null
}
