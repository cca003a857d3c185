/*
 * Renders the collapsed passenger shield. It inflates the shield layout into the given
 * SafetyGuardView, sends shield clicks to that view, and keeps one caption TextView per side.
 * mDirection records the sticky border, and expandTitle and changeTitleDirection use it to pick
 * the visible caption. The two-argument constructor stores a supplied presenter in mPresenter,
 * while getPresenter builds a fresh SafetyGuardViewPsgPresenter on each call.
 */
package com.dalterio.sdk.safetyguard.ui.passenger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewPsgPresenter;
import com.dalterio.sdk.safetyguard.ui.base.BaseSafetyGuardView;

/**
 * 乘客端 收起状态盾牌 View
 */
public class PsgOpSafetyGuardView extends BaseSafetyGuardView{
    public static final String TAG = "PsgOpSafetyGuardView";
    public TextView mRtText;
    public TextView mLfText;
    public ImageView mIcon;
    public View mShield;

    // 1: right side, 2: left side
    public int mDirection = 1;

    public PsgOpSafetyGuardView(SafetyGuardView view) {
        super(view);
        initView(view);
    }

    public PsgOpSafetyGuardView(SafetyGuardView view, SafetyGuardViewInterface.Presenter presenter) {
        super(view);
        initView(view);
        mPresenter = presenter;
    }

    private void initView(SafetyGuardView view) {
        View.inflate(mContext, R.layout.op_sg_psg_shield, view);
        mRtText = view.findViewById(R.id.text_rt);
        mLfText = view.findViewById(R.id.text_lf);
        mShield = view.findViewById(R.id.shield_whole);
        mIcon = view.findViewById(R.id.imageView);
        mShield.setOnClickListener(mView);
    }

    @Override
    public boolean canDrag() {
        return mCanDrag;
    }

    @Override
    public View getShieldView() {
        return mShield;
    }

    @Override
    public int getStickyBorderSide() {
        return mDirection;
    }

    @Override
    public void setTitleContent(String rt, String lf) {
        mRtText.setText(rt);
        mLfText.setText(lf);
    }

    @Override
    public void update(SafetyGuardViewInterface.ViewModel viewModel) {
        super.update(viewModel);
        mIcon.setImageResource(viewModel.icon);
    }

    @Override
    public void expandTitle(boolean isExpand) {
        if (isExpand) {
            TextView textView;
            // Expanding shows only the caption for the current side and leaves the other one
            // untouched. Any direction other than 1 or 2 changes nothing.
            if (1 == mDirection) {
                textView = mRtText;
            }else if (2 == mDirection){
                textView = mLfText;
            }else {
                return;
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            mLfText.setVisibility(View.GONE);
            mRtText.setVisibility(View.GONE);
        };
    }

    @Override
    public void changeTitleDirection(int direction) {
        mDirection = direction;
        // Unlike expandTitle, every value other than 1 shows the left caption, so an unknown
        // direction still displays a title.
        if (1 == mDirection) {
            mLfText.setVisibility(View.GONE);
            mRtText.setVisibility(View.VISIBLE);
        } else {
            mLfText.setVisibility(View.VISIBLE);
            mRtText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isTitleExpand() {
        // The title counts as expanded when either caption is visible, which changeTitleDirection
        // always causes.
        return (mLfText.getVisibility() == View.VISIBLE) || (mRtText.getVisibility() == View.VISIBLE);
    }

    @Override
    public SafetyGuardViewInterface.Presenter getPresenter() {
        // This does not return the stored mPresenter.
        return new SafetyGuardViewPsgPresenter(mView, mContext);
    }
}
