/*
 * Fills a TitleBarLayout with the login title-bar layout and maps its setters onto three child
 * views found by id. Both constructors run init, so the children exist before any setter is
 * called.
 */
package com.dalterio.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.login.lib.base.res.R;
import login.ui.titlebar.TitleBarLayout;

/**
 * The login pages' title bar: a back button on the left, a title in the centre, a text action on
 * the right.
 */
public class LoginTitleBar extends TitleBarLayout {
    private View left;
    private TextView center;
    private TextView right;

    public LoginTitleBar(Context context) {
        super(context);
        init(context);
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated views become children of this bar. The layout must
        // contain iv_back, tv_center and tv_right, because a missing id leaves its field null and
        // the matching setters fail.
        LayoutInflater.from(context).inflate(R.layout.login_unify_layout_v_title_bar, this, true);
        left = findViewById(R.id.iv_back);
        center = findViewById(R.id.tv_center);
        right = findViewById(R.id.tv_right);
    }

    @Override
    public void setLeftVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden part gives up its space in the bar. The centre
        // and right setters work the same way.
        left.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setRightText(CharSequence text) {
        right.setText(text);
    }

    @Override
    public void setLeftClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    @Override
    public void setRightClickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    @Override
    public void setCenterVisible(boolean visible) {
        center.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setCenterMsg(String text) {
        center.setText(text);
    }

    @Override
    public void setRightVisible(boolean visible) {
        right.setVisibility(visible ? VISIBLE : GONE);
    }
}
