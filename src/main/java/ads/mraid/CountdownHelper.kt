package ads.mraid

import android.os.CountDownTimer

/**
 * Counts down from durationMillis, reporting the remaining milliseconds about every 500 ms.
 */
class CountdownHelper(
    private val durationMillis: Long,
    private val onTickCallback: (Long) -> Unit,
    private val onFinishCallback: () -> Unit
) {
    private var timer: CountDownTimer? = null

    var isRunning = false
        private set

    fun start() {
        // A second start while running is ignored. isRunning is cleared on finish, before the
        // finish callback runs, so that callback sees the countdown as stopped.
        if (!isRunning) {
            isRunning = true
            timer = object : CountDownTimer(durationMillis, 500) {
                override fun onTick(millisUntilFinished: Long) {
                    onTickCallback.invoke(millisUntilFinished)
                }

                override fun onFinish() {
                    isRunning = false
                    onFinishCallback.invoke()
                }
            }.start()
        }
    }

    fun cancel() {
        timer?.cancel()
        isRunning = false
    }
}
