/*
 * Shows a small, borderless, toast-style dialog with an icon and optional text. Builder puts the
 * type and text into its one dialog through the static setters. The type must be set before
 * showDialog or onCreateView runs, because both throw UninitializedPropertyAccessException while
 * it is null. Unless the type is loading, showDialog posts dismissRunnable to run one second later
 * on the main-thread executor, and onDestroyView cancels that post. onStart removes the dim and
 * sizes the window to its content.
 */
package com.dalterio.psnger.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaweitravel.aiyowei.R;

import app.ui.BaseDialog;
import app.util.MainThreadExecutor;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import kotlin.UninitializedPropertyAccessException;

public final class ToastDialog
        extends BaseDialog {
    public enum TYPE {
        TYPE_SUCCESS, TYPE_FAIL, TYPE_LOADING
    }

    public static final class Builder {
        /**
         * Each Builder owns exactly one dialog, and build returns that same instance, so calling
         * build twice yields one dialog, not two.
         */
        public final ToastDialog dialog = new ToastDialog();

        public final ToastDialog build() {
            return dialog;
        }

        public final Builder setType(TYPE type) {
            ToastDialog.setType(dialog, type);
            return this;
        }

        public final Builder setText(String text) {
            ToastDialog.setText(dialog, text);
            return this;
        }
    }

    public HashMap viewCache;

    /**
     * Null until setType is called; onCreateView and showDialog both throw while it is still null.
     */
    public TYPE type;

    /**
     * Optional; when it is null or empty, the text view keeps the visibility its layout defines.
     */
    public String text;

    /**
     * Kept in a field so that the instance showDialog posts is the same one onDestroyView cancels.
     */
    public final Runnable dismissRunnable = new Runnable() {
        public final void run() {
            ToastDialog.this.dismiss();
        }
    };

    public View onCreateView(LayoutInflater inflater, 
            
             ViewGroup container, 
            
            
             Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The feature must be requested before the content is added to the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // A transparent window background shows only the inflated layout, without the default
        // dialog frame behind it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_toast, container, false);
        // Stays 0 only if no case matches, which cannot happen once the null check passes, since
        // the switch covers all three values.
        int image = 0;
        ImageView imageView = v.findViewById(R.id.dialog_toast_image);
        TYPE toastType = type;
        if (toastType == null) {
            throw new UninitializedPropertyAccessException("type");
        }
        switch (toastType) {
                    case TYPE_SUCCESS: {
                        image = R.mipmap.ic_toast_success;
                        break;
                    }
                    case TYPE_FAIL: {
                        image = R.mipmap.ic_toast_fail;
                        break;
                    }
                    case TYPE_LOADING: {
                        // A loading toast cannot be closed by back or an outside touch, and
                        // showDialog schedules no auto-dismiss for it, so the caller must dismiss
                        // it.
                        setCancelable(false);
                        imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_toast_loading));
                        image = R.mipmap.ic_toast_loading;
                        break;
                    }
            }
        imageView.setImageResource(image);
        if (!TextUtils.isEmpty(text)) {
            TextView t = v.findViewById(R.id.dialog_toast_text);
            t.setText(text);
            t.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public DialogFragment showDialog(FragmentActivity activity) {
        TYPE toastType = type;
        if (toastType == null) {
            throw new UninitializedPropertyAccessException("type");
        }
        // The loading toast stays until dismissed; the others close after a second
        if (toastType != TYPE.TYPE_LOADING) {
            // Posted before super.showDialog runs; if the view is destroyed first, onDestroyView
            // removes it.
            MainThreadExecutor.instance.postDelayed(dismissRunnable, 1000L);
        }
        super.showDialog(activity);
        return this;
    }

    public void dismiss() {
        // Allowing state loss lets the delayed runnable dismiss the dialog even after the host
        // activity has saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    
    public void onDestroyView() {
        super.onDestroyView();
        dismiss();
        // Cancelling the pending auto-dismiss here keeps it from firing after the view is gone.
        MainThreadExecutor.instance.cancel(dismissRunnable);
        clearCache();
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A dim of zero leaves the screen behind the toast at full brightness.
        attributes.dimAmount = 0.0F;
        window.setAttributes(attributes);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    
    
    /**
     * Tolerates a null cache, which is the case whenever no cache has been created.
     */
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Static so Builder can set the field on the dialog it holds; it must run before the dialog is
     * shown.
     */
    public static final void setType(ToastDialog dialog, TYPE type) {
        dialog.type = type;
    }

    public static final void setText(ToastDialog dialog, String text) {
        dialog.text = text;
    }
}
