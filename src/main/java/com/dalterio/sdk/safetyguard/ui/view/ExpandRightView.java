/*
 * Right variant of the expandable label: it supplies the right title layout, its text view id,
 * horizontal padding, and scale animations in X only whose pivot sits at 17% of the view's width,
 * with durations read from integer resources.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.util.UiUtil;

public class ExpandRightView extends BaseExpandTextView {

    public ExpandRightView(Context context) {
        this(context, null);
    }

    public ExpandRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * X scales 0 to 1 while Y stays 1, pivoting at 0.17 of its own width and mid-height; on a 200
     * px view the text grows outward from x = 34.
     */
    @Override
    public Animation getExpandAnimation() {
        //右侧显示动画
        Animation expandAnimation = new ScaleAnimation(0, 1, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.17f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setDuration(getResources().getInteger(R.integer.sg_animation_expand_text_time ));
        return expandAnimation;
    }

    /**
     * Mirror of the expand animation, shrinking X from 1 to 0 toward the same pivot.
     */
    @Override
    public Animation getCollapseAnimation() {
        //右侧隐藏动画
        Animation collapseAnimation = new ScaleAnimation(1, 0, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.17f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setDuration(getResources().getInteger(R.integer.sg_animation_collapse_text_time));
        return collapseAnimation;
    }

    @Override
    public int getLayoutResourceId() {
        //右侧布局
        return R.layout.sg_oc_shield_title_rt_layout;
    }

    @Override
    public int getTextViewResourceId() {
        //右侧布局中文本控件id
        return R.id.sg_oc_safety_guard_rt_text;
    }

    @Override
    public void setPadding() {
        //设置右侧文本控制显示边框及相关
        if (mTextView != null) {
            // 39 and 22 passed through UiUtil.dp2px as start and end padding, the reverse bias of
            // the left variant.
            mTextView.setPadding(UiUtil.dp2px(getContext(),39), 0, UiUtil.dp2px(getContext(), 22), 0);
        }
    }
}
