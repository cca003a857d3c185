package pay.loading;

import a.m.a.i;
import a.m.a.n;

import a.m.a.c_2;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * Dialog fragment that runs show and dismiss later on the main thread. Each call drops any pending
 * show or dismiss, so only the latest request runs.
 */
public class SafeDialogFragment extends c_2 {
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void dismissAllowingStateLoss() {
        // Clearing the queue first lets a dismiss cancel a show that has not run yet.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from the deferred dismiss are swallowed.
                    SafeDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void show(final i manager, String tag) {
        final String fixedTag;
        // A null or empty tag falls back to "dialog".
        if (TextUtils.isEmpty(tag)) {
            fixedTag = "dialog";
        } else {
            fixedTag = tag;
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!manager.e()) {
                    Fragment prev = manager.a(fixedTag);
                    // If prev is this instance, nothing happens. A different c_2 in prev is
                    // dismissed before the transaction.
                    if (prev != SafeDialogFragment.this) {
                        if (prev != null && (prev instanceof c_2)) {
                            ((c_2) prev).dismissAllowingStateLoss();
                        }
                        n ft = manager.a();
                        ft.a(SafeDialogFragment.this, fixedTag);
                        ft.b();
                    }
                }
            }
        });
    }
}
