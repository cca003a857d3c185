package com.dalterio.sdk.safetyguard.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.DisplayUtils;

public final class UiUtil {
    private UiUtil() {
    }

    public static int dp2px(Context context, int dp) {
        return DisplayUtils.INSTANCE.dp2px(context, dp);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Widens the touch area of view by the given dp on each side, through its parent's
     * TouchDelegate, once the parent has been laid out.
     */
    public static void expandViewTouchDelegate(final Activity activity, final View view,
                                               final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= dp2px(activity, top);
                bounds.bottom += dp2px(activity, bottom);
                bounds.left -= dp2px(activity, left);
                bounds.right += dp2px(activity, right);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * Sizes drawable to widthDp x heightDp, for setCompoundDrawables. Null stays null.
     */
    public static Drawable getTextDrawable(Context context, Drawable drawable, int widthDp, int heightDp) {
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, dp2px(context, widthDp), dp2px(context, heightDp));
        return drawable;
    }

    /**
     * Parses a colour such as "#FC9153"; an empty string gives the colour resource defColorRes.
     *
     * @throws IllegalArgumentException for a string that is not a colour
     */
    public static int transformColor(Context context, String color, int defColorRes) {
        if (TextUtils.isEmpty(color)) {
            return ContextCompat.getColor(context, defColorRes);
        }
        return Color.parseColor(color.trim());
    }

    /**
     * A rounded rectangle filled with fillColor, with a strokeDp border of strokeColor.
     */
    public static Drawable getGradientDrawable(Context context, float strokeDp, float radiusDp, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DisplayUtils.INSTANCE.dp2px(context, radiusDp));
        drawable.setStroke(DisplayUtils.INSTANCE.dp2px(context, strokeDp), strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }
}
