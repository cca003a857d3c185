package app.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorSpan extends ClickableSpan {
    public String color = "";


    /**
     * Only str is kept; the other arguments are ignored.
     */
    public ColorSpan(String str, String model, String name, String brand) {
        color = str;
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
    }
}
