/*
 * Adapts Android's CountDownTimer to a CountdownTimer target. Each tick and the finish store
 * remainingMillis before the target's callbacks run, so those callbacks read the new value.
 */
package ads.mraid

import android.os.CountDownTimer

/** The running countdown of a CountdownTimer: stores the time left, then calls tick; finish at the end. */
class CountdownTask(millis: Long, private val target: CountdownTimer, interval: Long) : CountDownTimer(millis, interval) {
    override fun onTick(millisUntilFinished: Long) {
        target.remainingMillis = millisUntilFinished
        target.tick.invoke(millisUntilFinished)
    }

    override fun onFinish() {
        // At the end, the stored value is exactly 0 rather than the last tick's value.
        target.remainingMillis = 0
        target.finish.invoke()
    }
}
