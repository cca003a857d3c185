/*
 * A clickable "show more" row holding a text view and an image from an inflated layout. Content
 * can come from XML attributes in applyAttributes, or later from setContent and setImage. A click
 * hides the whole row and then calls the registered ClickMoreListener, if there is one. initViews
 * must run before applyAttributes, because applyAttributes writes to the views that initViews
 * looks up.
 */
package com.telbelix.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;
import app.pay.resources.StyleableRes;

/**
 * 展开界面
 */
public class UniversalPayExpandView extends LinearLayout {

    public TextView contentView;
    public ImageView imageView;
    public ClickMoreListener clickMoreListener;

    public UniversalPayExpandView(Context context) {
        this(context, null);
    }

    public UniversalPayExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(attrs);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.universal_pay_expand_view, this);
        contentView = (TextView) findViewById(IdRes.pay_expand_view_content);
        imageView = (ImageView) findViewById(IdRes.pay_expand_view_image);
        // The click handler is on the row itself, so the row hides even when no listener is set.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
                if (clickMoreListener != null)
                    clickMoreListener.onClickMore();
            }
        });
    }

    public final void applyAttributes(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.UniversalPayExpandView);

        String name = a.getString(StyleableRes.UniversalPayExpandView_name);
        // A colour of 0 is taken as unset, so a fully transparent colour cannot be applied through
        // this attribute.
        int color = a.getColor(StyleableRes.UniversalPayExpandView_color, 0);
        int res = a.getResourceId(StyleableRes.UniversalPayExpandView_image, 0);

        a.recycle();
        if (!TextUtils.isEmpty(name)) {
            contentView.setText(name);
        }
        if (color != 0) {
            contentView.setTextColor(color);
        }

        // Only positive resource ids are applied; 0 means the attribute was absent.
        if (res > 0) {
            imageView.setImageResource(res);
        }

    }

    /**
     * colorId is a colour resource id, resolved through the resources; 0 or a negative value keeps
     * the current text colour, and empty text keeps the current text.
     */
    public void setContent(String contentStr, int colorId) {
        if (!TextUtils.isEmpty(contentStr)) {
            contentView.setText(contentStr);
        }

        if (colorId > 0) {
            contentView.setTextColor(getContext().getResources().getColor(colorId));
        }
    }

    public void setClickMoreListener(ClickMoreListener clickMoreListener) {
        this.clickMoreListener = clickMoreListener;
    }


    /**
     * Passes 0 as the colour id, so only the text changes.
     */
    public void setContent(String name) {
        setContent(name, 0);
    }

    /**
     * Applies res without the positive-id check used in applyAttributes.
     */
    public void setImage(int res){
        imageView.setImageResource(res);
    }

    public interface ClickMoreListener {
        void onClickMore();
    }

}
