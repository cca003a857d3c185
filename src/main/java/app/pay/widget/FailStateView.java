/*
 * Error panel that inflates a fixed layout into itself at construction and then, for each
 * ErrorMessage passed to setupView, fills an icon, a message line and up to two buttons. initViews
 * must run before setupView, since setupView dereferences the views it looks up.
 */
package app.pay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;

import com.telbelix.universal.pay.biz.model.ErrorMessage;

public class FailStateView extends FrameLayout {
    public ImageView icon;

    public TextView messageText;
    public TextView cancelButton;
    public TextView confirmButton;

    public FailStateView(Context context) {
        this(context, null);
    }

    public FailStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        // Inflating with this as root attaches the layout to the view, so the returned view is
        // this frame and the id lookups search its new children.
        View view = inflate(getContext(), LayoutRes.universal_failed_state_layout, this);
        icon = (ImageView) view.findViewById(IdRes.universal_iv_fail_state_icon);
        messageText = (TextView) view.findViewById(IdRes.universal_tv_fail_state_str);
        cancelButton = (TextView) view.findViewById(IdRes.universal_tv_fail_state_cancle);
        confirmButton = (TextView) view.findViewById(IdRes.universal_tv_fail_state_ok);
    }

    public void setupView(final ErrorMessage msg) {
        // A null message leaves whatever the view showed before untouched.
        if (msg == null) {
            return;
        }

        // set icon
        if (msg.icon > 0) {
            // An icon of zero or below keeps the previous image instead of clearing it.
            icon.setImageResource(msg.icon);
        }

        // set message
        if (TextUtils.isEmpty(msg.message)) {
            // Null or empty text hides the line entirely so it takes no space.
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(msg.message);
        }

        // set cancel button
        cancelButton.setVisibility(View.GONE);
        // Each button is hidden first and shown only when it has both non-empty text and a
        // listener, so reusing the view for a new message drops buttons left from the old one.
        if (msg.cancelBtn != null) {
            String text = msg.cancelBtn.text;
            final OnClickListener listener = msg.cancelBtn.listener;
            if (!TextUtils.isEmpty(text) && listener != null) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(text);
                cancelButton.setOnClickListener(listener);
            }
        }

        // set confirm button
        confirmButton.setVisibility(GONE);
        if (msg.confirmBtn != null) {
            String text = msg.confirmBtn.text;
            final OnClickListener listener = msg.confirmBtn.listener;
            if (!TextUtils.isEmpty(text) && listener != null) {
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(text);
                confirmButton.setOnClickListener(listener);
            }
        }
    }
}
