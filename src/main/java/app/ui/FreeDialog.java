/*
 * Dialog whose content and rendering come from a FreeDialogParam. FreeDialog.Builder collects the
 * context, title, message, custom views and clickable texts into DialogParams, and build() wraps
 * them in a FreeDialogParam tied to the new dialog. onCreateView takes the content view from that
 * param, and onStart calls render(). The param lives only in a field, so an instance recreated
 * through the no-arg constructor has none and dismisses itself in onCreate.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalterio.psnger.common.dialog.FreeDialogParam;

/**
 * 自定义Dialog
 */
public class FreeDialog extends BaseDialog {

    private FreeDialogParam param;

    @Deprecated
    public FreeDialog() {

    }

    private static FreeDialogParam setParam(FreeDialog dialog, FreeDialogParam param) {
        dialog.param = param;
        return param;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog itself is created, to take effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        if (null == param) {
            // BaseDialog only posts the dismiss, so the lifecycle carries on; the null checks in
            // onCreateView and onStart cover that gap.
            dismiss();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View main = null;
        if (null != param) {
            main = param.getContentView();
        }
        // This is null when there is no param, so the dialog shows no content view.
        return main;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != param) {
            param.render();
        }
    }

    public static class Builder {

        /**
         * Filled by the methods below and handed to FreeDialogParam in build().
         */
        public FreeDialogParam.DialogParams params;

        public Builder(Context context) {
            this.params = new FreeDialogParam.DialogParams();
            this.params.context = context;
        }

        public FreeDialog.Builder addView(View view, ViewGroup.LayoutParams param) {
            this.params.customViews.put(view, param);
            return this;
        }

        public Builder addSpan(FreeDialogParam.ButtonParam param) {
            this.params.buttons.add(param);
            return this;
        }

        /**
         * Only stores the TextParam as message.
         */
        public Builder setMessage(FreeDialogParam.TextParam param) {
            this.params.message = param;
            return this;
        }

        public FreeDialog.Builder addText(CharSequence text, FreeDialogParam.ButtonCallback callback) {
            // Same as addClickableText with dismissWhenClick set to false.
            this.addClickableText(text, false, callback);
            return this;
        }

        public FreeDialog.Builder addClickableText(CharSequence text, boolean dismissWhenClick, FreeDialogParam.ButtonCallback callback) {
            FreeDialogParam.ButtonParam.ButtonParamBuilder builder = new FreeDialogParam.ButtonParam.ButtonParamBuilder(text);
            builder.setCallback(callback);
            if (dismissWhenClick) {
                builder.setDismiss();
            }
            this.addSpan(builder.build());
            return this;
        }

        public FreeDialog.Builder setCancelable(boolean cancelable) {
            // Only stored here; nothing in this class applies it to the dialog.
            this.params.cancelable = cancelable;
            return this;
        }

        public FreeDialog build() {
            FreeDialog dialog = new FreeDialog();
            FreeDialog.setParam(dialog, new FreeDialogParam(params, dialog));
            return dialog;
        }

        public FreeDialog.Builder setTitle(FreeDialogParam.TextParam param) {
            this.params.title = param;
            return this;
        }
    }
}
