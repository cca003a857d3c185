/*
 * Wraps the platform countdown so one listener gets each tick's remaining milliseconds and then
 * the finish. start() cancels any running count first, so calling it again begins the full
 * duration anew.
 */
package app.login.core.util;

import android.os.CountDownTimer;

/**
 * A countdown that tells its listener every interval and at the end; start() restarts it.
 */
public class CountdownTimer {
    private final CountDownTimer timer;

    public CountdownTimer(long millisInFuture, long interval, final TickListener listener) {
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    public void start() {
        timer.cancel();
        timer.start();
    }

    public interface TickListener {
        void onTick(long millis);

        void onFinish();
    }
}
