/*
 * Shows a loading dialog with an indeterminate progress bar and an optional message over a
 * transparent, undimmed window. The drawable comes from the shared LoadingConfig when it is
 * non-zero, and from the default resource otherwise. configure must set the message before the
 * view is created, because onCreateView reads it only once. Showing and dismissing pass through
 * SafeDialogFragment's main-thread posting, with an added guard against showing an instance that
 * is already added.
 */
package pay.loading;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.pay.resources.DrawableRes;
import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;

public class ProgressDialogFragment extends SafeDialogFragment {

    public int progressDrawableRes = DrawableRes.common_loading_progress_bar;

    public String message;

    public boolean immersive = false;

    /**
     * The config is read once at construction, so a later config change affects only dialogs built
     * afterwards.
     */
    public ProgressDialogFragment() {
        int progreRes = LoadingManager.getInstance().getConfig().getProgressDrawable();
        if (progreRes != 0) {
            progressDrawableRes = LoadingManager.getInstance().getConfig().getProgressDrawable();
        }
    }

    public void configure(String message, boolean cancelable) {
        this.message = message;
        this.setCancelable(cancelable);
    }

    @Override
    public void dismiss() {
        try {
            // This goes through SafeDialogFragment's posted dismissal, and any exception from it
            // is swallowed.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // When the fragment has no dialog, for example when it is shown embedded, no view is
        // created.
        if (dialog == null) {
            return null;
        }
        // requestWindowFeature must run before any content is set, which is why it comes before
        // inflation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With immersive set, the window stays touchable but takes no focus and keeps the screen
        // on.
        if (immersive) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        View rootView = inflater.inflate(LayoutRes.common_loading, container);
        ProgressBar progressBar = rootView.findViewById(IdRes.progress_bar);

        Drawable drawable = getResources().getDrawable(progressDrawableRes);

        progressBar.setIndeterminateDrawable(drawable);

        if (!TextUtils.isEmpty(message)) {
            TextView textView = rootView.findViewById(IdRes.tv_msg);
            textView.setText(message);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dimAmount of 0 together with FLAG_DIM_BEHIND leaves the content behind fully visible.
        params.dimAmount = 0;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // If this instance is already added, visible or being removed, this returns 0 and commits
        // nothing, so a repeated show does not add it twice.
        if (isAdded() || isVisible() || isRemoving()) {
            return 0;
        }
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An empty tag becomes the class name. SafeDialogFragment can then find and dismiss an
        // earlier loading dialog under that tag.
        if (TextUtils.isEmpty(tag)) {
            tag = "ProgressDialogFragment";
        }
        super.show(manager, tag);
    }
}
