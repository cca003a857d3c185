/*
 * Robolectric tests of RichTextView's tag parsing. show feeds a raw string to a fresh view,
 * optionally tagged, and returns the Spanned text. In that text the braces and the "||" parts are
 * removed, and each segment carries one ColorSpan. paint finds the single span covering a segment
 * exactly and applies it to a blank TextPaint. This way the colour, bold, skew and underline can
 * be read as plain values.
 */
package com.dalterio.psnger.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;

import app.ui.ColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tag rules of RichTextView's text: "{text||colour||style}" segments (SimpleTagParser, ColorSpan). */
@RunWith(RobolectricTestRunner.class)
public class RichTextViewTest {

    @Test
    public void plainTextHasNoSegments() {
        Spanned text = show("plain text", null);
        assertEquals("plain text", text.toString());
        // Text without braces gets no ColorSpan at all.
        assertEquals(0, text.getSpans(0, text.length(), ColorSpan.class).length);
    }

    /** A segment without a colour takes the view's (red for the "red" tag, else orange); its own colour wins. */
    @Test
    public void segmentsTakeTheirOwnColourOrTheViews() {
        Spanned text = show("Pay {¥12.00} now, {later||#00ff00}", null);
        assertEquals("Pay ¥12.00 now, later", text.toString());
        // ¥12.00 has no colour and the tag is null, so it takes #ff8903. later names #00ff00,
        // which equals Color.GREEN.
        assertEquals(Color.parseColor("#ff8903"), paint(text, "¥12.00").getColor());
        assertEquals(Color.GREEN, paint(text, "later").getColor());
        // With the view tagged RED_TAG, the uncoloured segment takes #dd170c instead.
        assertEquals(Color.parseColor("#dd170c"), paint(show("{due}", RichTextView.RED_TAG), "due").getColor());
    }

    @Test
    public void segmentStyleMakesBoldOrItalic() {
        // Named colours parse too, for example red to Color.RED. c has neither a colour nor a
        // style part.
        Spanned text = show("{a||red||bold} {b||blue||italic} {c}", null);
        TextPaint bold = paint(text, "a");
        assertTrue(bold.isFakeBoldText());
        assertEquals(Color.RED, bold.getColor());
        // Italic shows as a text skew of -0.25, checked exactly with zero tolerance.
        assertEquals(-0.25f, paint(text, "b").getTextSkewX(), 0f);
        assertFalse(paint(text, "c").isFakeBoldText());
        assertFalse(paint(text, "c").isUnderlineText());
    }

    /** An unclosed brace stays text; a colour that is no colour leaves the view's. */
    @Test
    public void malformedTagsStayTextOrKeepTheViewsColour() {
        // The brace has no closing partner, so it stays in the text and no span is made.
        Spanned text = show("open {brace", null);
        assertEquals("open {brace", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), ColorSpan.class).length);
        // nocolour does not parse. The segment still gets a span, but with the default #ff8903.
        assertEquals(Color.parseColor("#ff8903"), paint(show("{x||nocolour}", null), "x").getColor());
    }

    /**
     * The tag is set before setText, so it is already in place when the text's spans are built.
     */
    private static Spanned show(String raw, String tag) {
        RichTextView view = new RichTextView(RuntimeEnvironment.getApplication());
        view.setTag(tag);
        view.setText(raw);
        return (Spanned) view.getText();
    }

    /** The paint of the segment that covers exactly that text. */
    private static TextPaint paint(Spanned text, String segment) {
        // indexOf takes the first match, so each segment text must occur only once. The asserts
        // then require exactly one span, starting and ending on the segment's bounds.
        int start = text.toString().indexOf(segment);
        ColorSpan[] spans = text.getSpans(start, start + segment.length(), ColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + segment.length(), text.getSpanEnd(spans[0]));
        TextPaint paint = new TextPaint();
        // updateDrawState writes the span's colour and style into the blank paint, which the
        // callers then read.
        spans[0].updateDrawState(paint);
        return paint;
    }
}
