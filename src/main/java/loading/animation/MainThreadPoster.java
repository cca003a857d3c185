/*
 * Posts runnables to the main thread through one shared Handler bound to the main looper;
 * LoadingDrawable uses it to invalidate from background threads.
 */
package loading.animation;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

public class MainThreadPoster {

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holder's static field is created when Holder is first loaded, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        public static final MainThreadPoster instance = new MainThreadPoster();
        public static MainThreadPoster get() {
            return instance;
        }
    }

    public static MainThreadPoster getInstance() {
        return Holder.get();
    }

    public MainThreadPoster() {
        Executors.newFixedThreadPool(5);
    }

    public boolean post(Runnable r) {
        if (handler == null) {
            return false;
        } else {
            return handler.post(r);
        }
    }

}
