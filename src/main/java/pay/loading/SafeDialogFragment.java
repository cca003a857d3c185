/*
 * Defers show and dismissAllowingStateLoss to the main thread through one Handler per instance.
 * Each call first clears every pending callback, so only the latest posted request runs. For
 * example, calling show and then dismiss before the looper runs leaves only the dismissal.
 */
package pay.loading;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SafeDialogFragment extends DialogFragment {
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void dismissAllowingStateLoss() {
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from the real dismissal are swallowed.
                    SafeDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void show(final FragmentManager manager, String tag) {
        final String fixedTag;
        if (TextUtils.isEmpty(tag)) {
            // An empty tag falls back to "dialog". The tag also identifies an earlier dialog to
            // replace.
            fixedTag = "dialog";
        } else {
            fixedTag = tag;
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Once the manager's state is saved, the show is dropped rather than committed.
                if (!manager.isStateSaved()) {
                    Fragment prev = manager.findFragmentByTag(fixedTag);
                    // If prev is this instance, nothing happens. A different DialogFragment in prev is
                    // dismissed before the transaction.
                    if (prev != SafeDialogFragment.this) {
                        if (prev != null && (prev instanceof DialogFragment)) {
                            ((DialogFragment) prev).dismissAllowingStateLoss();
                        }
                        FragmentTransaction ft = manager.beginTransaction();
                        // The fragment is added by tag with commitAllowingStateLoss instead of
                        // going through DialogFragment.show.
                        ft.add(SafeDialogFragment.this, fixedTag);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        });
    }
}
