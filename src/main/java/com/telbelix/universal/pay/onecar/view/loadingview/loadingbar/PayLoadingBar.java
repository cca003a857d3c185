/*
 * A circular, indeterminate progress bar for payment screens. The constructor reads
 * CircularProgressBar style attributes, builds a LoadingDrawable from them and installs it as the
 * indeterminate drawable; in the layout editor it uses a default builder instead. The other
 * methods all reach that drawable through loadingDrawable(), so they do nothing when a different
 * indeterminate drawable is installed. showSuccess places a success bitmap on the drawable, and
 * showLoading removes it and restarts the arc.
 */
package com.telbelix.universal.pay.onecar.view.loadingview.loadingbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.pay.resources.AttrRes;
import app.pay.resources.ColorRes;
import app.pay.resources.DimenRes;
import app.pay.resources.PayDrawableIds;
import app.pay.resources.StyleableRes;
import loading.animation.LoadingDrawable;

/**
 * 支付loading
 */
public class PayLoadingBar extends ProgressBar {

    /**
     * Holds the drawable built by the three-argument constructor and stays null in edit mode. It
     * is not updated if the indeterminate drawable is later replaced, which is why the methods
     * below read getIndeterminateDrawable() rather than this field.
     */
    public Drawable drawable;

    public PayLoadingBar(Context context) {
        this(context, null);
    }

    public PayLoadingBar(Context context, AttributeSet attrs) {
        // Falls back to the cpbStyle theme attribute, so a theme can supply default values for
        // every bar.
        this(context, attrs, AttrRes.cpbStyle);
    }

    public PayLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor only a default builder, with its second flag set, is used, and no
        // styled attributes are read.
        if (isInEditMode()) {
            setIndeterminateDrawable(new LoadingDrawable.Builder(context, true).build());
        } else {
            Resources res = context.getResources();
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CircularProgressBar, defStyleAttr, 0);
            int color = a.getColor(StyleableRes.CircularProgressBar_cpb_color, res.getColor(ColorRes.color_FC9153));
            float strokeWidth = a.getDimension(StyleableRes.CircularProgressBar_cpb_stroke_width, res.getDimension(DimenRes.pay_loading_default_stroke_width));
            // Both speeds default to 1.0 when unset; the sweep speed becomes the head scale and
            // the rotation speed the tail scale.
            float sweepSpeed = a.getFloat(StyleableRes.CircularProgressBar_cpb_sweep_speed, 1.0f);
            float rotationSpeed = a.getFloat(StyleableRes.CircularProgressBar_cpb_rotation_speed, 1.0f);
            // A value of 0 means no colour array was given, and it is checked before getIntArray
            // so a missing attribute never reaches the resource lookup.
            int colorsId = a.getResourceId(StyleableRes.CircularProgressBar_cpb_colors, 0);
            int bgcolor=a.getColor(StyleableRes.CircularProgressBar_cpb_bgcolor, res.getColor(ColorRes.color_FC9153));
            // The sweep limits default to 0 and 300 when the style leaves them out.
            int startAngle = a.getInteger(StyleableRes.CircularProgressBar_cpb_min_sweep_angle, 0);
            int endAngle = a.getInteger(StyleableRes.CircularProgressBar_cpb_max_sweep_angle, 300);
            // Recycled only after every value has been read; the TypedArray must not be touched
            // after this.
            a.recycle();

            int[] colors = null;
            if (colorsId != 0) {
                colors = res.getIntArray(colorsId);
            }
            LoadingDrawable.Builder builder = new LoadingDrawable.Builder(context);
            builder.setHeadScale(sweepSpeed);
            builder.setTailScale(rotationSpeed);
            builder.setStrokeWidth(strokeWidth);
            builder.setMinSweepAngle(startAngle);
            builder.setMaxSweepAngle(endAngle);
            // The background colour has no setter on the Builder; setStrokeCap means another thing.

            if (colors != null && colors.length > 0) {
                // A non-empty colour array takes precedence over the single colour; an empty array
                // from the resource falls through to setColor.
                builder.setColors(colors);
            } else {
                builder.setColor(color);
            }
            drawable = builder.build();
            setIndeterminateDrawable(drawable);
            // Indeterminate mode makes the ProgressBar draw the installed drawable as its
            // animation.
            setIndeterminate(true);
        }
    }

    /**
     * Restarts the drawable's renderer but keeps any bitmap set by showSuccess, unlike
     * showLoading.
     */
    public void reset() {
        if (loadingDrawable() != null)
            loadingDrawable().resetRenderer();
    }

    /**
     * Back to the spinning arc after a success tick.
     */
    public void showLoading() {
        if (loadingDrawable() != null) {
            loadingDrawable().setBitmap(null);
            loadingDrawable().resetRenderer();
        }
    }

    public void showSuccess() {
        // The bitmap is decoded from resources on each call, before the drawable is checked.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), PayDrawableIds.pay_ic_success);
        if (loadingDrawable() != null)
            loadingDrawable().setBitmap(bitmap);
    }

    /**
     * Returns the indeterminate drawable only when it is a LoadingDrawable, otherwise null; every
     * caller in this class null-checks the result.
     */
    public final LoadingDrawable loadingDrawable() {
        Drawable drawable = getIndeterminateDrawable();
        if (drawable != null && drawable instanceof LoadingDrawable) {
            return (LoadingDrawable) drawable;
        }
        return null;
    }
}
