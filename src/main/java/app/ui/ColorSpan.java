package app.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorSpan extends ClickableSpan {
    public String color = "";
    public String style = "";


    /**
     * viewColor is the view's colour; segmentColor and segmentStyle are the segment's and win when
     * given. A segment colour that Color.parseColor does not accept leaves the view's colour.
     */
    public ColorSpan(String viewColor, String text, String segmentColor, String segmentStyle) {
        color = viewColor;
        if (!TextUtils.isEmpty(segmentColor)) {
            try {
                Color.parseColor(segmentColor);
                color = segmentColor;
            } catch (IllegalArgumentException ignored) {
            }
        }
        style = segmentStyle == null ? "" : segmentStyle;
    }

    /**
     * Clicks do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    //去除文字的下滑线。
    @Override
    public void updateDrawState(TextPaint ds) {
        // The color must be a string that Color.parseColor accepts, such as "#FF0000"; otherwise
        // drawing throws an IllegalArgumentException.
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);
        if (style.contains("bold")) {
            ds.setFakeBoldText(true);
        }
        if (style.contains("italic")) {
            ds.setTextSkewX(-0.25f);
        }
    }
}
