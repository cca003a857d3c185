/*
 * Custom title bar that inflates its own layout and fills a left icon, centre image, centre text,
 * right text and a bottom shadow from XML attributes. The constructor reads the attributes and
 * caches the child views. Each supplied attribute then goes through TitleBar.Defaults back into
 * the setters below, so XML and code set the parts the same way. Each setter sets visibility
 * first, then replaces content only for non-null arguments.
 */
package com.dalterio.psnger.business.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.titlebar.TitleBar;

import com.bumptech.glide.Glide;

import com.huaweitravel.aiyowei.R;

public final class TitleBarView extends FrameLayout implements TitleBar {
    public ImageView leftIcon;
    public ImageView centerImage;
    public TextView centerText;
    public TextView rightText;
    public View shadow;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the layout's children to this view, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView, defStyle, 0);
        Drawable leftImage = typedArray.getDrawable(R.styleable.TitleBarView_leftImage);
        String centerText = typedArray.getString(R.styleable.TitleBarView_centerText);
        Drawable centerImage = typedArray.getDrawable(R.styleable.TitleBarView_centerImage);
        String rightText = typedArray.getString(R.styleable.TitleBarView_rightText);
        // The shadow shows unless the XML sets this attribute to false.
        boolean showShadow = typedArray.getBoolean(R.styleable.TitleBarView_shadow, true);
        // Every attribute has already been copied to a local, because a recycled TypedArray must
        // not be read again.
        typedArray.recycle();

        leftIcon = findViewById(R.id.titlebar_left);
        this.centerImage = findViewById(R.id.titlebar_center_image);
        this.centerText = findViewById(R.id.titlebar_center_text);
        this.rightText = findViewById(R.id.titlebar_right_text);
        shadow = findViewById(R.id.titlebar_shadow);
        // The int arguments are default-argument masks: flagged parameters take their defaults
        if (leftImage != null) TitleBar.Defaults.setLeftImage(this, leftImage, null, false, 6, null);
        if (centerText != null) TitleBar.Defaults.setCenterText(this, centerText, false, 2, null);
        if (centerImage != null) TitleBar.Defaults.setCenterImage(this, centerImage, null, false, 6, null);
        if (rightText != null) TitleBar.Defaults.setRightText(this, rightText, null, false, 6, null);
        // The shadow is always applied, unlike the other parts, which are only touched when their
        // attribute is present.
        setShadowVisible(showShadow);
    }

    @Override
    public void setLeftImage(Drawable image, kotlin.jvm.functions.Function0<kotlin.Unit> onClick, boolean visible) {
        // Visibility is applied even when image and onClick are null, so a call with only visible
        // false hides the icon but keeps its drawable and listener.
        leftIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (image != null) leftIcon.setImageDrawable(image);
        if (onClick != null) leftIcon.setOnClickListener(view -> onClick.invoke());
    }

    @Override
    public void setCenterImage(Drawable image, String url, boolean visible) {
        centerImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (image != null) centerImage.setImageDrawable(image);
        // When both are given, the drawable shows at once and the Glide load, started after it,
        // replaces it once the image arrives.
        if (url != null) Glide.with(getContext()).load(url).into(centerImage);
    }

    @Override
    public void setRightText(String text, kotlin.jvm.functions.Function0<kotlin.Unit> onClick, boolean visible) {
        rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (text != null) rightText.setText(text);
        if (onClick != null) rightText.setOnClickListener(view -> onClick.invoke());
    }

    @Override
    public void setCenterText(String text, boolean visible) {
        centerText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (text != null) centerText.setText(text);
    }

    public void setShadowVisible(boolean visible) {
        shadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
