/*
 * Small text label that can show a left icon and a right arrow: both constructors apply
 * wrap-content size, margins, black colour and 12 sp text through initView, and thin setter
 * wrappers pass text, size, colour and click handling straight to the TextView.
 */
package app.pay.widget;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.pay.resources.PayDrawableIds;
import app.util.DisplayUtils;

public class ArrowTextView extends AppCompatTextView {

    public ArrowTextView(Context context) {
        this(context, null);
    }

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * set text name
     */
    public void setName(String name) {
        setText(name);
    }

    /**
     * set text size
     */
    public void setSize(float size) {
        setTextSize(size);
    }

    /**
     * set text color
     */
    public void setColor(int color) {
        setTextColor(color);
    }

    /**
     * set left , right drawable icons
     */
    public void setIcons(int leftResId, boolean hasRightArrow) {
        // A leftResId of zero or below means no left icon; a left icon is forced to 40 by 40 raw
        // pixels whatever its own size or the screen density.
        Drawable leftDrawable = null;
        if (leftResId > 0) {
            leftDrawable = getResources().getDrawable(leftResId);
            if (leftDrawable != null) {
                leftDrawable.setBounds(new Rect(0, 0, 40, 40));
            }
        }
        Drawable rightDrawable = null;
        if (hasRightArrow) {
            rightDrawable = getResources().getDrawable(PayDrawableIds.icon_universal_pay_icon_right_arrow);
            int w = rightDrawable.getIntrinsicWidth();
            int h = rightDrawable.getIntrinsicHeight();
            // setCompoundDrawables draws each drawable only within bounds already set on it, so
            // both icons get explicit bounds; the arrow keeps its intrinsic size.
            rightDrawable.setBounds(new Rect(0, 0, w, h));
        }

        // Each call replaces both side icons and clears top and bottom, so calling with 0 and
        // false removes earlier icons.
        setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        setCompoundDrawablePadding(DisplayUtils.INSTANCE.dp2px(getContext(), 4.0F));
    }

    /**
     * set click action
     */
    public void setClickAction(OnClickListener action) {
        setOnClickListener(action);
    }

    /**
     * Runs from the constructors; being final, it cannot be overridden by a subclass. The 20
     * margins are raw pixels, not dp.
     */
    public final void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        setLayoutParams(layoutParams);
        setColor(Color.BLACK);
        setSize(12f);
    }
}
