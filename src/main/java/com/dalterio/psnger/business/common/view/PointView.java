/*
 * ImageView that shows a solid color as a circle. setColor loads a ColorDrawable through Glide
 * with a CircleCrop transform, and the constructor applies the PointView_color attribute the same
 * way.
 */
package com.dalterio.psnger.business.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import com.huaweitravel.aiyowei.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PointView extends ImageView {
    public PointView(Context context) {
        // Default-argument bridge with mask 6, so attrs is null and defStyleAttr is 0.
        this(context, null, 0, 6, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and sets defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    public final void setColor(int color) {
        Context context = this.getContext();
        // Glide.with needs a non-null context, so a null context throws a NullPointerException
        // here.
        if (context == null) {
            Intrinsics.throwNpe();
        }

        // Each call starts a new Glide load into this view, so the latest color replaces the
        // earlier one.
        Glide.with(context).load(new ColorDrawable(color)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PointView, defStyleAttr, 0);
        // When unset the color defaults to 0, which is fully transparent in ARGB.
        this.setColor(array.getColor(R.styleable.PointView_color, 0));
        array.recycle();
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0.
        this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }
}
