/*
 * Adapts Android's CountDownTimer to a CountdownTimer target: each tick stores the remaining
 * milliseconds on the target and calls its tick callback, and completion calls its finish
 * callback.
 */
package ads.direct;

import android.os.CountDownTimer;

public final class CountdownTicker  extends CountDownTimer
{
    public final CountdownTimer target;

    public CountdownTicker(long millisInFuture, CountdownTimer countdownTimer, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.target = countdownTimer;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Stored before the callback runs, so the callback reads the current remaining time.
        this.target.remainingMillis = millisUntilFinished;
        this.target.tick.invoke(millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        this.target.finish.invoke();
    }
}
