/*
 * Hosts one draggable SafetyGuardView inside a full-size overlay and moves it with a
 * ViewDragHelper. Touch events pass through onInterceptTouchEvent and onTouchEvent into the
 * helper. The helper's callback clamps the view while it is dragged. On release, the callback
 * picks a screen side and a top position, writes them into the child's FrameLayout params and
 * requests a layout. Drag state changes are forwarded to the child so it can collapse or restore
 * its title. addDragView must be called once before touches arrive, and attachTo places the layout
 * into a parent exactly once.
 */
package com.dalterio.sdk.safetyguard.api;

import androidx.customview.widget.ViewDragHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalterio.sdk.safetyguard.util.SgLog;

/**
 * 拖拽试图FrameLayout容器，SDK实际添加在此容器中，该布局实际等同于一个全屏大小的透明空布局
 **/
public final class FloatDragLayout extends FrameLayout {
    public static final String TAG = "FloatDragLayout -> ";

    /**
     * 可拖拽的子视图
     */
    public SafetyGuardView mChild;

    /**
     * 拖拽工具类
     */
    public ViewDragHelper mDragHelper;

    /**
     * SafetyGuardView 当前靠近的屏幕边 {@link SafetyGuardView#LEFT} or {@link SafetyGuardView#RIGHT}
     */
    public int mStickyBorderSide = SafetyGuardView.LEFT;

    /**
     * 拖拽判定的最大屏幕速度
     */
    public static final int MAX_SWIPE_VELOCITY = 3400;

    public FloatDragLayout(Context context) {
        this(context, null);
    }

    public FloatDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化容器，工具
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void init(Context context, AttributeSet attrs) {
        // The callback reads mChild and mStickyBorderSide from the outer layout; mMinTop stays 0,
        // and mMaxTop stays -1 until a view is captured.
        ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

            /**
             * 拖拽轨迹的最上侧位置
             */
            public int mMinTop;

            /**
             * 拖拽轨迹的最下侧位置
             */
            public int mMaxTop = -1;

            /**
             * 获取阴影大小，用于计算小屏幕下的最大边界位置的 范围应该是 getWidth() - getShieldWidth() - paddingLeft
             *
             * @return 阴影大小
             */
            private int getShieldWidth() {
                // The measured width of the proxy's shield view, which is 0 until that view has
                // been laid out.
                return mChild.getShield().getWidth();
            }

            /**
             * 限制横坐标的位置（横坐标的相对左侧移动边界）
             *
             * @param child 子视图
             * @param left  左侧坐标
             * @param dx    横坐标的偏移
             * @return 受限制的最终横坐标左侧位置
             */
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int clampLeft;
                if (child != mChild) {
                    return left;
                }
                if (mChild.getStickyBorderSide() == SafetyGuardView.LEFT) {
                    clampLeft = getPaddingLeft();
                } else {
                    // On the right side the left bound moves one child width further left, and
                    // through clampRight the right bound moves one child width further right, so
                    // the whole range shifts by a child width.
                    clampLeft = getPaddingLeft() - mChild.getWidth();
                }

                // Example: width 1080, no padding, shield 100 and child 300 give a range of 0..980
                // for a left-stuck child and -300..1280 for a right-stuck one.
                final int clampRight = getWidth() - getShieldWidth() - clampLeft;
                return Math.min(Math.max(left, clampLeft), clampRight);
            }

            /**
             * 限制纵坐标的位置
             *
             * @param child 子视图
             * @param top   顶部坐标
             * @param dy    纵坐标的偏移
             * @return 受限制的最终纵坐标顶部下侧位置
             */
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int clampTop;
                if (child != mChild) {
                    return top;
                }
                clampTop = getPaddingTop();

                // Example: height 1920, child 200 and no padding give 0..1720; paddingTop is also
                // subtracted at the bottom, so the gap is the same at both ends.
                final int clampBottom = getHeight() - child.getHeight() - clampTop;
                return Math.min(Math.max(top, clampTop), clampBottom);
            }

            /**
             * 获取横向上的视图拖动范围
             *
             * @param child 子视图
             * @return 子视图拖动区域大小
             */
            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range above zero is what lets ViewDragHelper start a drag along this axis.
                return getWidth();
            }

            /**
             * 获取纵向上的视图拖动范围
             *
             * @param child 子视图
             * @return 子视图拖动区域大小
             */
            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight();
            }

            /**
             * 获取选中视图，进行范围控制
             *
             * @param capturedChild 拖动的子视图
             * @param activePointerId 触摸点ID
             */
            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (capturedChild != mChild) {
                    return;
                }
                // Bottom limit for the release position, recomputed on each capture; the top limit
                // mMinTop stays 0 and ignores padding, unlike the drag clamp.
                mMaxTop = getHeight() - capturedChild.getHeight();
            }

            /**
             * 拖拽滑动状态改变的时候调用 {@link ViewDragHelper.Callback#onViewDragStateChanged(int)}
             *
             * @param state 0 没有滑动，
             *              1 拖拽中，
             *              其余状态不处理
             */
            @Override
            public void onViewDragStateChanged(int state) {
                switch (state) {
                    // 没有滑动
                    case ViewDragHelper.STATE_IDLE:
                        // mStickyBorderSide was set by onViewReleased, so the title turns toward
                        // the side the view is about to snap to.
                        mChild.changeTitleDirection(mStickyBorderSide);
                        mChild.setDraggingStatus(false);
                        break;
                    // 拖拽中
                    case ViewDragHelper.STATE_DRAGGING:
                        mChild.setDraggingStatus(true);
                        break;
                    default:
                }
            }

            /**
             * 拖拽释放的时候，进行自动吸边
             *
             * @param releasedChild 释放抬起的子视图
             * @param xvel 横坐标的拖拽速度
             * @param yvel 纵坐标的拖拽速度
             */
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild != mChild) {
                    return;
                }
                boolean toLeft;
                if (Math.abs(xvel) > MAX_SWIPE_VELOCITY) {
                    // A fast fling decides by its sign alone: below -3400 means left, above 3400
                    // means right.
                    toLeft = xvel < -MAX_SWIPE_VELOCITY;
                } else {
                    // Otherwise the position decides. With width 1080 and child 200 the threshold
                    // is 440, so a left of 300 sticks left and a left of 500 sticks right.
                    toLeft = releasedChild.getLeft() < (getWidth() - releasedChild.getWidth()) >> 1;
                }
                mStickyBorderSide = toLeft ? SafetyGuardView.LEFT : SafetyGuardView.RIGHT;
                int desTop = releasedChild.getTop();
                if (Math.abs(yvel) > MAX_SWIPE_VELOCITY) {
                    // An int divided by a float gives a fractional ratio. Example: yvel 6800 with
                    // mMaxTop 1720 gives (1 - 0.5) * 860 = 430 pixels downward; faster flings
                    // approach half of mMaxTop.
                    double deviation = (double) (1 - MAX_SWIPE_VELOCITY / Math.abs(yvel)) * (mMaxTop >> 1) * (yvel > 0 ? 1 : -1);
                    // The compound assignment truncates the double back to an int.
                    desTop += deviation;
                }
                desTop = desTop < mMinTop ? mMinTop : Math.min(mMaxTop, desTop);
                // The final position is applied through the layout params rather than by settling
                // the helper, so the view jumps to its new margin and gravity on the next layout
                // pass. The cast requires the child to carry FrameLayout.LayoutParams.
                LayoutParams layoutParams = (LayoutParams) mChild.getLayoutParams();
                layoutParams.topMargin = desTop;
                layoutParams.gravity = mStickyBorderSide == SafetyGuardView.LEFT ? Gravity.LEFT : Gravity.RIGHT;
                FloatDragLayout.this.requestLayout();
            }

            /**
             * 尝试获取触摸点接触的子视图
             *
             * @param child 子视图
             * @param pointerId 触摸点ID
             * @return 是否可拖拽
             */
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Capture needs both that the child allows dragging and that the touched view is
                // the drag child.
                if (!mChild.canDrag()) {
                    return false;
                }
                return child == mChild;
            }
        };
        // The helper has default sensitivity and is driven by the touch methods and computeScroll
        // below.
        mDragHelper = ViewDragHelper.create(FloatDragLayout.this, dragCallback);
    }

    /**
     * 检查当前容器内的子视图，如果存在则抛出 IllegalStateException
     */
    private void validateChildView() {
        if (mChild != null) {
            throw new IllegalStateException("The drag child has been added already.");
        }
    }

    /**
     * 单个拖动视图的结合体
     *
     * @param child 拖拽部分视图
     */
    public void addDragView(SafetyGuardView child) {
        // Only one drag view is allowed; a second call throws before anything changes.
        validateChildView();
        mChild = child;
        this.addView(mChild);
    }

    /**
     * 单个拖动视图的结合体
     *
     * @param child                      拖拽部分视图
     * @param stickyWidgetLayoutParams   贴边部分布局属性
     */
    public void addDragView(SafetyGuardView child,
                            LayoutParams stickyWidgetLayoutParams) {
        validateChildView();
        mChild = child;
        mChild.setLayoutParams(stickyWidgetLayoutParams);
        this.addView(mChild);
    }

    /**
     * 只允许通过addView添加 SafetyGuardView
     *
     * @param child 子视图
     */
    @Override
    public void addView(View child) {
        // Any other view type is silently dropped, so only a SafetyGuardView can enter this layout
        // through this overload.
        if (child instanceof SafetyGuardView) {
            super.addView(child);
        }
    }

    /**
     * 挂载到 ViewGroup 中
     *
     * @param parent 父容器
     */
    public void attachTo(ViewGroup parent) {
        attachTo(parent, 0, 0, 0, 0);
    }

    /**
     * 挂载到 ViewGroup 中
     *
     * @param parent 父容器
     * @param marginLeft 左外边距
     * @param marginTop 上外边距
     * @param marginRight 右外边距
     * @param marginBottom 底外边距
     */
    public void attachTo(ViewGroup parent, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // A second attach throws instead of moving the layout to another parent.
        if (getParent() != null) {
            throw new IllegalStateException("The widget has already been attached to a Layout.");
        }
        LayoutParams lp = new LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        lp.rightMargin = marginRight;
        lp.bottomMargin = marginBottom;
        // MATCH_PARENT with margins makes the overlay cover the parent minus those insets, which
        // bounds where the child can be dragged.
        parent.addView(this, lp);
    }
  
    /**
     * 定制mDragHelper的行为逻辑
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps redrawing for as long as mDragHelper.continueSettling(true) returns true.
        if (mDragHelper != null && mDragHelper.continueSettling(true)) {
            this.invalidate();
        }
    }

    /**
     * 处理父视图对于有冲突的子视图的拦截，抬起或取消时不拦截
     *
     * @param ev 触摸动作
     * @return 是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Ending a gesture resets the helper so the next down event starts fresh, and such events
        // are never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }
        // Once the helper detects a drag it returns true, and the rest of the gesture goes to
        // onTouchEvent.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * 触摸事件拦截机制，onTouchEvent不进行拦截，将拦截动作由 {@link #onInterceptTouchEvent(MotionEvent)} 处理
     *
     * @param event 触摸动作
     * @return 点击事件是否可用
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Exceptions from the helper are logged and swallowed, so one bad event does not crash
            // the host.
            mDragHelper.processTouchEvent(event);
        } catch(Exception e) {
            SgLog.e(TAG, TAG + "onTouchEvent -> DragHelper failed to processTouchEvent. " + e);
        }
        // Returning false means this layout never claims a gesture by itself; drags reach this
        // method only through interception.
        return false;
    }
}
