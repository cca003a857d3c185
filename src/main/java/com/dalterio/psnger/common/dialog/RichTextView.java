/*
 * A TextView that converts tag markup in any text set on it into ColorSpan spans, and dispatches
 * taps on clickable spans itself. setText runs SimpleTagParser: if it returns segments, the first
 * segment supplies the full plain text and the others become spans over richText, which then
 * replaces the text. onTouchEvent maps a touch point to a character offset and calls the span at
 * that offset on ACTION_UP.
 */
package com.dalterio.psnger.common.dialog;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import app.ui.ColorSpan;
import app.ui.SimpleTagParser;
import app.ui.TextSegment;

import java.util.ArrayList;

/**
 * <B>说明：</B> 富文本TextView
 */
public class RichTextView extends TextView {

   /**
    * When the view's tag equals this value, spans get the first color string; otherwise they get
    * the second.
    */
   public static String RED_TAG = "red";

   public SpannableString richText;

   public RichTextView(Context context) {
      super(context);
   }

   public RichTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Requires richText to be assigned already; segment start and end are offsets into the main
    * segment's full text.
    */
   public final void applySpans(ArrayList<TextSegment> segments, int startAt) {
      String color = RED_TAG.equals(getTag()) ? "#dd170c" : "#ff8903";
      for (int index = 0; index < segments.size(); index++) {
         TextSegment segment = segments.get(index);
         ColorSpan span = new ColorSpan(color, segment.text, segment.color, segment.style);
         richText.setSpan(span, segment.start, segment.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Spans are looked up on a SpannableString copy of the current text.
      Spannable text = new SpannableString(getText());
      int action = event.getAction();

      switch (action) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_DOWN:
         int x = (int) event.getX();
         int y = (int) event.getY();

         // Converts the touch point into text-layout coordinates by removing padding and adding
         // scroll, so the line and offset lookup matches the drawn text.
         x -= getTotalPaddingLeft();
         y -= getTotalPaddingTop();

         x += getScrollX();
         y += getScrollY();

         Layout layout = getLayout();
         int line = layout.getLineForVertical(y);
         int off = layout.getOffsetForHorizontal(line, x);
         ClickableSpan[] links = text.getSpans(off, off, ClickableSpan.class);
         // Both DOWN and UP over a span are consumed, so the UP event keeps arriving and the click
         // fires only on UP.
         if (links.length != 0) {
            if (action == MotionEvent.ACTION_UP) {
               if (links[0] instanceof ColorSpan) {
                  ((ColorSpan) links[0]).onClick(this);
               } else {
                  links[0].onClick(this);
               }
            }
            return true;
         }
         break;
      }
      // Touches that are not on a span return false, and super.onTouchEvent is never called.
      return false;
   }

   @Override
   public void setText(CharSequence text, BufferType type) {
      boolean decoded = false;
      if (!TextUtils.isEmpty(text)) {
         String tmpText = text.toString();
         SimpleTagParser parser = new SimpleTagParser();
         ArrayList<TextSegment> segments = parser.parseTags(tmpText, null);
         int startAt = 0;
         if (segments.size() > 0) {
            // The first segment is removed so that it is not also applied as a span.
            TextSegment main = segments.remove(0);
            tmpText = main.fullText;
            decoded = true;
         }
         if (decoded) {
            richText = new SpannableString(tmpText);
            applySpans(segments, startAt);
            text = richText;
         }
      }
      // When the text is empty or no segments were parsed, the original text is passed through
      // unchanged.
      super.setText(text, type);
   }

}
