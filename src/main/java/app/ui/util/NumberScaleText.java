/*
 * Builds styled text from a string and resizes its runs of numbers by a multiplier using
 * RelativeSizeSpan.
 */
package app.ui.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberScaleText extends SpannableStringBuilder {
    /**
     * Matching runs on this copy of the construction text, so the span offsets fit only while the
     * builder text has not been edited.
     */
    public CharSequence text;

    public NumberScaleText(CharSequence text) {
        super(text);
        this.text = text;
    }

    public SpannableStringBuilder scaleNumbers(float multiplier) {
        // "Pay 12.5" matches "12.5"; "1,234.50" matches "1,234" and then ".50"; a comma with no
        // digits around it also matches and gets scaled.
        Matcher matcher = Pattern.compile("(([0-9]*\\.?[0-9]+)*,?[0-9]*)").matcher(text);
        while (matcher.find()) {
            // The pattern also matches empty text between non-digits: a zero-length span would throw.
            if (matcher.end() > matcher.start()) setSizeSpan(multiplier, matcher.start(), matcher.end());
        }
        return this;
    }

    public final void setSizeSpan(float multiplier, int start, int end) {
        setSpan(new RelativeSizeSpan(multiplier), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
