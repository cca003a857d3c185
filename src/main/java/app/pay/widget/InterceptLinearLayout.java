/*
 * Linear layout whose children can be cut off from touches by a flag set through setIntercept; it
 * has only a Context and AttributeSet constructor.
 */
package app.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {

    public boolean interceptTouchEvent = false;

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * 拦截触摸事件，控制是否拦截用户点击操作
     *
     * @return true - 表示拦截用户点击事件，false表示不拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the gesture to this layout's own onTouchEvent, and
        // setClickable(true) in the constructor makes it consume those touches.
        return interceptTouchEvent;
    }

    /**
     * 设置触摸事件拦截的标识，true 表示需要进行拦截
     */
    public void setIntercept(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }
}
