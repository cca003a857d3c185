/*
 * Floating driver shield that inflates its layout into the SafetyGuardView root. A touch sequence
 * counts as a click unless the finger moves more than 300 pixels from the down point. A title
 * label is shown on the border side the shield sticks to. mDirection holds that side (1 right, 2
 * left); changeTitleDirection sets it, expandTitle and dragEnd use it to show the matching label,
 * and dragStart hides both labels. mCanDrag from the base class is set on every touch event and
 * cleared on finger-up or drag end; canDrag reports it.
 */
package com.dalterio.sdk.safetyguard.ui.driver;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewDrvPresenter;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.dalterio.sdk.safetyguard.util.SgLog;

public class DrvOpSafetyGuardView extends BaseSafetyGuardView {
    public static final String TAG = "DrvSafetyGuardView";
    public SafetyGuardView mRootView;
    public View mShield;
    public TextView mRtText;
    public TextView mLfText;
    public ImageView mIcon;
    // 1: right border side, 2: left border side
    public int mDirection = 1;

    public DrvOpSafetyGuardView(SafetyGuardView rootView) {
        super(rootView);
        mRootView = rootView;
        initView(rootView);
    }

    private void initView(final SafetyGuardView rootView) {
        View.inflate(mContext, R.layout.op_sg_drv_shield, rootView);
        mRtText = (TextView) rootView.findViewById(R.id.text_rt);
        mLfText = (TextView) rootView.findViewById(R.id.text_lf);
        mShield = rootView.findViewById(R.id.shield_whole);
        mIcon = (ImageView) rootView.findViewById(R.id.imageView);
        mShield.setOnTouchListener(new View.OnTouchListener() {

            // State kept by this one listener across the events of a gesture; down records whether
            // the gesture can still count as a click.
            public boolean down;
            public int startX;
            public int startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set on every event, including moves, so the shield counts as draggable for the
                // whole gesture until finger-up.
                mCanDrag = true;
                SgLog.d(TAG, "onTouch :" + event.getActionMasked());
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_DOWN");
                    down = true;
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_UP");
                    // The root's click fires only if ACTION_DOWN was seen and no move went beyond
                    // the distance limit.
                    if (down) {
                        rootView.onClick(v);
                    }
                    mCanDrag = false;
                    down = false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Straight-line distance in view-local pixels from the down point. Down at
                    // (0,0) and a move to (180,240) gives 300, which is not over the limit, so the
                    // touch is still a click. A move to (0,301) cancels it.
                    double dis = Math.sqrt(Math.abs(event.getX() - startX) * Math.abs(event.getX() - startX) + Math.abs(event.getY() - startY) * Math.abs(event.getY() - startY));
                    SgLog.d(TAG, "--->>>onTouch:ACTION_MOVE, dis=" + dis);
                    if (dis > 300) {
                        down = false;
                    }
                }
                // Returning true consumes every event, so this listener receives the rest of the
                // gesture after ACTION_DOWN.
                return true;
            }
        });
    }

    @Override
    public void changeTitleDirection(int borderSide) {
        mDirection = borderSide;
        // Any value other than 1 shows the left label. expandTitle(true), however, shows a label
        // only for 1 or 2, so with any other value it shows nothing.
        if (1 == borderSide) {
            mLfText.setVisibility(View.GONE);
            mRtText.setVisibility(View.VISIBLE);
        } else {
            mLfText.setVisibility(View.VISIBLE);
            mRtText.setVisibility(View.GONE);
        }
    }

    @Override
    public void dragEnd() {
        mCanDrag = false;
        expandTitle(true);
    }

    @Override
    public void dragStart() {
        expandTitle(false);
    }

    @Override
    public void expandTitle(boolean expand) {
        if (expand) {
            if (1 == mDirection) {
                mRtText.setVisibility(View.VISIBLE);
            } else if (2 == mDirection) {
                mLfText.setVisibility(View.VISIBLE);
            }
        } else {
            mLfText.setVisibility(View.GONE);
            mRtText.setVisibility(View.GONE);
        }
    }

    @Override
    public SafetyGuardViewInterface.Presenter getPresenter() {
        // Builds a new presenter on each call; it is not cached here.
        return new SafetyGuardViewDrvPresenter(mView, mContext);
    }

    @Override
    public int getStickyBorderSide() {
        return mDirection;
    }

    @Override
    public boolean isTitleExpand() {
        // The title counts as expanded when either label is visible.
        return mLfText.getVisibility() == View.VISIBLE || mRtText.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setTitleContent(String rtText, String lfText) {
        mRtText.setText(rtText);
        mLfText.setText(lfText);
    }

    @Override
    public void update(SafetyGuardViewInterface.ViewModel viewModel) {
        super.update(viewModel);
        // The base update runs first, then the icon is replaced with the view model's resource.
        mIcon.setImageResource(viewModel.icon);
    }

    @Override
    public boolean canDrag() {
        return mCanDrag;
    }

    @Override
    public View getShieldView() {
        return mShield;
    }
}
