/*
 * Three-dot loading indicator. start() posts a runnable that calls setStep every 200 ms, and
 * onDraw enlarges the dot that matches the current step. The runnable draws step 0 once and then
 * cycles 1, 2, 3, 1, … until stop() or detachment removes it. Sizes are raw pixels: the view
 * always measures 120×40 and draws dots at x 20, 60 and 100 with y 20.
 */
package com.dalterio.psnger.business.common.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.huaweitravel.aiyowei.R;

public class DotLoadingView extends View {
    public Paint primaryPaint;        // 普通状态的画笔
    public Paint secondaryPaint;      // 变大状态的画笔
    /**
     * Stays between 0 and 3 inside the animation loop; 0 appears only on the first frame after
     * start() or after stop().
     */
    public int currentStep = 0;       // 当前动画步骤
    public float dotRadius = 8f;      // 普通半径
    public float activeDotRadius = 12f; // 动画效果中的大半径
    /**
     * Raw pixel coordinates set in initPaints, with no density scaling.
     */
    public int firstDotX, secondDotX, thirdDotX, dotY; // 点的位置

    public DotLoadingView(Context context) {
        super(context);
        initPaints();
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so the
     * animation runs on that thread.
     */
    public Handler handler = new Handler();
    public final void initPaints() {
        // 第一个画笔（实心）
        primaryPaint = new Paint();
        primaryPaint.setColor(ContextCompat.getColor(getContext(),R.color.color_e5e5e5));
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.FILL);

        // 第二个画笔（同样为实心）
        secondaryPaint = new Paint();
        // Same color as primaryPaint but without anti-aliasing, so the enlarged dot differs in
        // size and edge smoothing only.
        secondaryPaint.setColor(ContextCompat.getColor(getContext(),R.color.color_e5e5e5));
        secondaryPaint.setStyle(Paint.Style.FILL);

        // 初始化点的位置
        firstDotX = 20;
        secondDotX = 60;
        thirdDotX = 100;
        dotY = 20;

    }

    // 设置当前步骤并重绘
    public void setStep(int step) {
        currentStep = step;
        invalidate(); // 重绘视图
    }

    // 开始动画
    public void start() {
        currentStep = 0;
        // Removing before posting makes repeated start() calls restart one loop instead of running
        // two loops, which would double the speed.
        handler.removeCallbacks(animationTask);
        handler.post(animationTask);
        setVisibility(View.VISIBLE);
    }

    // 停止动画
    public void stop() {
        // Resets to 0 and hides. The loop stops when stop() removes it, or when the view is
        // detached.
        currentStep = 0;
        // 停止动画逻辑
        handler.removeCallbacks(animationTask);
        setVisibility(View.GONE);
    }

    // 动画任务
    public Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            // Draws the current value before advancing it. For example, a run with step 0 draws 0
            // and leaves 1; later runs draw 1, 2 and 3, and the run that draws 3 raises it to 4,
            // which wraps to 1.
            setStep(currentStep);
            currentStep++;
            // Wraps to 1 rather than 0, so the all-small frame is never repeated within the cycle.
            if (currentStep >= 4) {
                currentStep = 1; // 循环动画
            }
            // Reposts itself with no end condition; only removeCallbacks in stop() or
            // onDetachedFromWindow ends the loop.
            handler.postDelayed(this,200);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting loop once the view leaves the window.
        handler.removeCallbacks(animationTask);
    }

    /**
     * Draws one of four fixed patterns; a step outside 0–3, which setStep allows, draws nothing.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // 根据动画步骤绘制不同的效果
        switch (currentStep) {
            case 0: // 所有点都是普通状态
                canvas.drawCircle(firstDotX, dotY, dotRadius, primaryPaint);
                canvas.drawCircle(secondDotX, dotY, dotRadius, primaryPaint);
                canvas.drawCircle(thirdDotX, dotY, dotRadius, primaryPaint);
                break;

            case 1: // 第一个点变大，第二个点保持，第三个点变回普通
                canvas.drawCircle(firstDotX, dotY, activeDotRadius, secondaryPaint);
                canvas.drawCircle(secondDotX, dotY, dotRadius, primaryPaint);
                canvas.drawCircle(thirdDotX, dotY, dotRadius, primaryPaint);
                break;

            case 2: // 第二个点变大，第一个点变回普通，第三个点保持
                canvas.drawCircle(firstDotX, dotY, dotRadius, primaryPaint);
                canvas.drawCircle(secondDotX, dotY, activeDotRadius, secondaryPaint);
                canvas.drawCircle(thirdDotX, dotY, dotRadius, primaryPaint);
                break;

            case 3: // 第三个点变大，前两个点变回普通
                canvas.drawCircle(firstDotX, dotY, dotRadius, primaryPaint);
                canvas.drawCircle(secondDotX, dotY, dotRadius, primaryPaint);
                canvas.drawCircle(thirdDotX, dotY, activeDotRadius, secondaryPaint);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent offers with a fixed 120×40 px. The third dot reaches
        // 100 + 12 = 112 px and the active dot spans 20 ± 12 px vertically, so both fit.
        setMeasuredDimension(120, 40);
    }
}
