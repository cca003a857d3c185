/*
 * Draws its text with a white outline by keeping an inner TextView in step with itself and drawing
 * it first. The text is copied over in onMeasure, while layout, layout params and text appearance
 * are forwarded. The stroke paint is set up only through setTextAppearance, so the outline appears
 * only after one of those calls.
 */
package app.ui.titlebar;

import androidx.appcompat.widget.AppCompatTextView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 在文字下方绘制白色描边的 TextView。
 */
public final class StrokeTextView extends AppCompatTextView {

  public TextView textView;

  public StrokeTextView(Context context) {
    super(context);
    this.textView = new TextView(context);
  }

  /**
   * Width 8 in stroke style on the inner view's paint, so only the copy drawn underneath becomes
   * an outline.
   */
  public final void applyStrokeStyle() {
    TextPaint textPaint = this.textView.getPaint();
    textPaint.setStrokeWidth(8.0f);
    textPaint.setStyle(Paint.Style.STROKE);
    this.textView.setTextColor(Color.WHITE);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Drawn before super so the normal text lands on top of the outline.
    this.textView.draw(canvas);
    super.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    this.textView.layout(left, top, right, bottom);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    CharSequence text = this.textView.getText();
    // Copies the text only when it differs, then redraws, so an unchanged text causes no extra
    // invalidation.
    if (text == null || !text.equals(getText())) {
      this.textView.setText(getText());
      postInvalidate();
    }
    this.textView.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    super.setLayoutParams(params);
    this.textView.setLayoutParams(params);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void setTextAppearance(int resid) {
    super.setTextAppearance(resid);
    this.textView.setTextAppearance(resid);
    // Called after the appearance is applied because the appearance can set the text colour, which
    // would otherwise replace the white.
    applyStrokeStyle();
  }

  @Override
  public void setTextAppearance(Context context, int resid) {
    super.setTextAppearance(context, resid);
    this.textView.setTextAppearance(context, resid);
    applyStrokeStyle();
  }

}
