package evvolix

import java.util.TimerTask

/**
 * Timer task to track the progress of this ad.
 */
internal class ProgressTimerTask(val owner: AdContainerView) : TimerTask() {
    override fun run() {
        val progress = owner.adProgress
        for (callback in owner.callbacks) {
            // Throws if adMediaInfo is null; runs on the Timer thread.
            callback.onAdProgress(owner.adMediaInfo!!, progress)
        }
    }
}
