/*
 * Schedules Runnables either on the main thread, through one Handler bound to the main Looper, or
 * on a cached background pool.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainThreadExecutor {
    public static final Handler mainHandler;
    public static final ExecutorService backgroundPool;
    public static final MainThreadExecutor instance = new MainThreadExecutor();

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        backgroundPool = Executors.newCachedThreadPool();
    }

    public final void execute(Runnable runnable) {
        // On the main thread the runnable runs at once and synchronously; otherwise it is queued
        // and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // Uses a delay of 0 when the delay argument was left out (bit 2 of the mask)
    public static void postDelayed$default(MainThreadExecutor mainThreadExecutor, Runnable runnable, long j, int i, Object obj) {
        if ((i & 2) != 0) {
            j = 0;
        }
        mainThreadExecutor.postDelayed(runnable, j);
    }

    public final void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public final void cancel(Runnable runnable) {
        // Only pending posts of this same Runnable instance are dropped; a run already in progress
        // is not stopped.
        mainHandler.removeCallbacks(runnable);
    }

    public final void runInBackground(Runnable runnable) {
        // The cached pool makes new threads as needed and reuses idle ones; the returned Future is
        // discarded.
        backgroundPool.submit(runnable);
    }
}
