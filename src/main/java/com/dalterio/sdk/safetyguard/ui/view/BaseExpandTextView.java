/*
 * A frame that shows one text label which a subclass animation grows in or shrinks away, used by
 * left and right variants that supply the layout, text view id, padding and both animations. The
 * layout is inflated on a background pool thread and attached on the main thread; until then
 * mIsInit is false and expand, collapse and setText do nothing. The setVisibility override keeps
 * mIsExpand in step with the view, and a text of twelve spaces marks the label as blank, which
 * blocks expand.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalterio.sdk.safetyguard.R;

public abstract  class BaseExpandTextView extends FrameLayout {

    public TextView mTextView;

    /**
     * Placeholder of twelve spaces; setText stores it for null or empty text and isBlank compares
     * against it.
     */
    public String mText = "            ";

    /**
     * Starts false whatever the initial visibility, so the first expand after init runs the
     * animation.
     */
    public boolean mIsExpand = false;

    /**
     * Set only on the main thread after the inflated layout is added.
     */
    public boolean mIsInit = false;

    /**
     * Both animations are built once on first use and reused with the same listener.
     */
    public Animation mExpandAnimation;

    public Animation mCollapseAnimation;

    public BaseExpandTextView(Context context) {
        this(context, null);
    }

    public BaseExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * The inflate uses a null parent, so the layout's root params are not applied; addView then
     * gives default ones. The text view shows mText, which is still the placeholder because
     * setText is ignored before init.
     */
    private void inflateLayout() {
        //在子线程中加载布局，运行在主线程中更新视图
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final View view = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        addView(view);//添加布局到视图中
                        mTextView = (TextView) view.findViewById(getTextViewResourceId());
                        setPadding();
                        mIsInit = true;
                        if (mTextView != null) {
                            mTextView.setText(mText);
                        }
                    }
                });
            }
        });
    }


    /**
     * 设置左边框或右边框，或线宽
     */
    public abstract void setPadding();


    //获取动画布局资源id
    public abstract int getLayoutResourceId();

    //获取动画布局中文字显示控件id，用于动画显示或隐藏的切换
    public abstract int getTextViewResourceId();

    public abstract Animation getExpandAnimation();

    public abstract Animation getCollapseAnimation();


    /**
     * At the end the view becomes INVISIBLE, which through the override also sets mIsExpand to
     * false; it keeps its space in the layout.
     */
    private void startCollapseAnimation() {
        if (mCollapseAnimation == null) {
            mCollapseAnimation = getCollapseAnimation();
            mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        startAnimation(mCollapseAnimation);
    }


    private void startExpandAnimation() {
        if (mExpandAnimation == null) {
            mExpandAnimation = getExpandAnimation();
            mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(mExpandAnimation);
    }

    /**
     * Every value other than VISIBLE, GONE included, counts as collapsed.
     */
    @Override
    public void setVisibility(int visibility) {
        mIsExpand = visibility == VISIBLE;
        super.setVisibility(visibility);
    }

    public String getText() {
        return mText;
    }

    /**
     * 判断空白文字
     */
    public boolean isBlank() {
        return "            ".equals(mText);
    }

    /**
     * 视图是否是显示状体
     */
    public boolean isExpand() {
        return mIsExpand;
    }

    /**显示视图动画
     * 立即显示动画，后台初始化完成初始化完成
     */
    public void expand() {
        if (!mIsInit) {
            return;
        }
        if (isBlank()) {
            return;
        }
        if (!mIsExpand) {
            mIsExpand = true;
            clearAnimation();
            startExpandAnimation();
        }
    }

    /**隐藏视图动画
     * 立即隐藏动画，后台初始化完成初始化完成
     */

    public void collapse() {
        if (!mIsInit) {
            return;
        }
        if (mIsExpand) {
            mIsExpand = false;
            clearAnimation();
            startCollapseAnimation();
        }
    }

    /**设置文字与颜色
     * 在布局未初始化完成时设置无效
     * @param text  设置显示文本
     * @param color 设置文本颜色
     */
    public void setText(String text,String color) {
        if (!mIsInit) {
            return;
        }
        if (mTextView == null) {
            return;
        }
        if(TextUtils.isEmpty(text)){
            text = "            ";
        }
        this.mText = text;
        mTextView.setText(text);
        if ("yellow".equals(color)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textdark_color));
        } else if ("red".equals(color)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textred_color));
        } else if ("blue".equals(color)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textdark_color));
        }
    }
}
