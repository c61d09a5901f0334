package ads.direct;

import android.os.CountDownTimer;

public final class CountdownTicker  extends CountDownTimer
{
    public final CountdownTimer target;

    public CountdownTicker(long j, CountdownTimer countdownTimer, long j2)
    {
        // The first argument is the total duration and the last is the tick interval, both in
        // milliseconds.
        super(j, j2);
        this.target = countdownTimer;
    }

    @Override
    public final void onTick(long j) {
        // The remaining time is stored before tick runs, so the callback sees the updated value.
        this.target.remainingMillis = j;
        this.target.tick.invoke(j);
    }

    @Override
    public final void onFinish() {
        this.target.finish.invoke();
    }
}
