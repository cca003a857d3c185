/*
 * Dialog base that defers show and dismiss to the main thread through one shared Handler. Each
 * call first clears everything queued on that Handler, so only the latest show or dismiss request
 * runs.
 */
package app.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

public abstract class BaseDialog extends DialogFragment {

    public Handler handler = new Handler(Looper.getMainLooper());

    public DialogFragment showDialog(FragmentActivity activity) {
        // Uses the same fixed tag that show falls back to when the tag is empty.
        show(activity.getSupportFragmentManager(), "__FreeDialog");
        return this;
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through the deferred, state-loss-tolerant path below.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the real dismiss is swallowed.
                    BaseDialog.super.dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        final String tagRunnable;
        if (TextUtils.isEmpty(tag)) {
            tagRunnable = "__FreeDialog";
        } else {
            tagRunnable = tag;
        }
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If the state is already saved, the show is dropped and not retried later.
                if (manager.isStateSaved()) {
                    return;
                }
                Fragment frag = manager.findFragmentByTag(tagRunnable);
                // Keeps this instance from being added twice under the same tag.
                if (frag == BaseDialog.this) {
                    return;
                }
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(BaseDialog.this, tagRunnable);
                transaction.commitAllowingStateLoss();
            }
        });
    }
}
