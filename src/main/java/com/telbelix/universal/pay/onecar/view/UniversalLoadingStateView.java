/*
 * Shows a loading bar with an optional caption, switching the bar between a loading and a success
 * display. The constructor inflates the layout into this frame and caches the bar and text view,
 * which setState and setText then drive.
 */
package com.telbelix.universal.pay.onecar.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;

import com.telbelix.universal.pay.onecar.view.loadingview.loadingbar.PayLoadingBar;

public class UniversalLoadingStateView extends FrameLayout {

    public PayLoadingBar loadingBar;
    public TextView textView;
    public State state;

    public enum State {
        LOADING_STATE,
        SUCCESS_STATE
    }

    public UniversalLoadingStateView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        View view = inflate(getContext(), LayoutRes.universal_loading_state_layout, this);
        loadingBar = (PayLoadingBar) view.findViewById(IdRes.universal_loading_state_layout_bar);
        textView = (TextView) view.findViewById(IdRes.universal_loading_state_layout_text);
    }

    public void setState(State state) {
        // The bar is only told to change when the state differs from the last one set, so
        // repeating a state does not restart it; the first call always acts because state starts
        // null.
        if (this.state != state) {
            if (state == State.SUCCESS_STATE) {
                loadingBar.showSuccess();
            } else {
                loadingBar.showLoading();
            }
        }
        this.state = state;
    }

    public void setText(int resId) {
        textView.setText(resId);
        textView.setVisibility(VISIBLE);
    }

    public void setText(String message) {
        // A null or empty message hides the caption instead of showing a blank line, while the
        // resource overload above always shows it.
        if (TextUtils.isEmpty(message)) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(message);
            textView.setVisibility(VISIBLE);
        }
    }

}
