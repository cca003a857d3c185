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
     * str is the view's colour; name and brand are the segment's colour and style, which win when
     * given. A segment colour that Color.parseColor does not accept leaves the view's colour.
     */
    public ColorSpan(String str, String model, String name, String brand) {
        color = str;
        if (!TextUtils.isEmpty(name)) {
            try {
                Color.parseColor(name);
                color = name;
            } catch (IllegalArgumentException ignored) {
            }
        }
        style = brand == null ? "" : brand;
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
