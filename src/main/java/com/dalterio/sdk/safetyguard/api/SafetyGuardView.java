/*
 * A floating status widget whose behaviour is delegated to a role-specific proxy, passenger or
 * driver, chosen at construction from SafetyGuardCore's client type. Lifecycle callbacks, size and
 * visibility changes, taps and model updates are forwarded to that proxy. The view itself keeps
 * the dragging flag and the scene callbacks, which it exposes through getParametersCallback and
 * getSceneEventListener. FloatDragLayout calls setDraggingStatus, changeTitleDirection, canDrag
 * and getShield during drags. The core must be initialised with a valid role before any instance
 * is built.
 */
package com.dalterio.sdk.safetyguard.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewProxy;
import com.dalterio.sdk.safetyguard.ui.driver.DrvOpSafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.passenger.PsgOpSafetyGuardView;

/**
 * 安全守护SDK的展示状态栏
 **/
public class SafetyGuardView extends FrameLayout implements SafetyGuardViewInterface.View, View.OnClickListener {

    /**
     * Side constants shared with FloatDragLayout and passed to changeTitleDirection.
     */
    public final static int LEFT = 1;
    public final static int RIGHT = 2;

    public SafetyGuardViewProxy mViewProxy;

    public SafetyEventListener mEventListener;

    /**
     * Written only by setDraggingStatus, where it lets dragEnd fire only on a change from true to
     * false.
     */
    public boolean mIsDragging;

    public ISceneParameters mParametersCallback;

    public SafetyGuardView(Context context) {
        super(context);
        initView();
    }

    public SafetyGuardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 主要业务逻辑，关于安全守护入口
     */
    private void initView() {
        // Any role other than PSG or DRV makes construction throw, including inflation from XML.
        if (SafetyGuardCore.getInstance().getClientType() == SafetyGuardMgr.PSG) {
            mViewProxy = new PsgOpSafetyGuardView(this);
        } else if (SafetyGuardCore.getInstance().getClientType() == SafetyGuardMgr.DRV) {
            mViewProxy = new DrvOpSafetyGuardView(this);
        } else {
            throw new IllegalStateException("Role is wrong!");
        }
    }

    /**
     * 是否可拖动
     *
     * @return 是否可拖动
     */
    public boolean canDrag() {
        return mViewProxy.canDrag();
    }

    /**
     * 改变界面布局
     *
     * @param orientation 布局方向
     */
    public void changeTitleDirection(int orientation) {
        mViewProxy.changeTitleDirection(orientation);
    }

    /**
     * 用于关闭主界面
     */
    public void dismissWindow() {
        mViewProxy.closeDashboard();
    }

    /**
     * 文本展开
     *
     * @param expand 是否展开
     */
    @Override
    public void expandText(boolean expand) {
        mViewProxy.expandTitle(expand);
    }

    /**
     * ISceneParameters回调
     *
     * @return 获取场景参数回调
     */
    @Override
    public ISceneParameters getParametersCallback() {
        return mParametersCallback;
    }

    /**
     * 事件回调
     *
     * @return 获取安全守护事件回调
     */
    @Override
    public SafetyEventListener getSceneEventListener() {
        return mEventListener;
    }

    /**
     * 获取阴影图层视图
     *
     * @return 阴影图层视图
     */
    public View getShield() {
        return mViewProxy.getShieldView();
    }

    /**
     * 窗口吸附方向
     *
     * @return 窗口吸附方向 {@link SafetyGuardView#LEFT} 或者 {@link SafetyGuardView#RIGHT}
     */
    public int getStickyBorderSide() {
        return mViewProxy.getStickyBorderSide();
    }

    /**
     * 是否拖动
     *
     * @return 是否拖动
     */
    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    /**
     * 是否扩张模式
     *
     * @return boolean  扩张
     */
    public boolean isExpand() {
        return mViewProxy.isTitleExpand();
    }

    /**
     * view添加过程中的回调
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        mViewProxy.onAttachedToWindow();
    }

    /**
     * onClick事件
     *
     * @param v v
     */
    @Override
    public void onClick(View v) {
        if (mEventListener != null) {
            // beforeShowDialog is sent on every tap, onShowDialog only when the proxy reports that
            // the dashboard opened.
            mEventListener.beforeShowDialog();
        }
        if (mViewProxy.openDashboard()) {
            if (mEventListener != null) {
                mEventListener.onShowDialog();
            }
        }
    }

    /**
     * view脱离过程中的回调
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mViewProxy.onDetachedFromWindow();
    }

    /**
     * 获取大小
     *
     * @param w    宽度
     * @param h    高度
     * @param oldw 原来的宽度
     * @param oldh 原来的高度
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewProxy.sizeChanged(w, h, oldw, oldh);
    }

    /**
     * 获取视图可见状态
     *
     * @param changedView 可见状态改变的视图
     * @param visibility  可见状态，可能为gone、inivisibity、visibility
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Forwards the visibility reported for changedView, which may be an ancestor rather than
        // this view.
        mViewProxy.setVisibility(visibility);
    }

    /**
     * Set dragging status
     *
     * @param draggingStatus 是否拖动
     */
    public void setDraggingStatus(boolean draggingStatus) {
        // The text collapses while dragging and expands when dragging stops, on every call.
        expandText(!draggingStatus);
        // Order matters: dragEnd needs the old flag, so it runs before the flag is overwritten.
        // Example: true then false calls dragEnd, false then false only expands the text, and any
        // call with true calls dragStart, even when already dragging.
        if (mIsDragging && !draggingStatus) {
            mViewProxy.dragEnd();
        }

        mIsDragging = draggingStatus;
        if (draggingStatus) {
            mViewProxy.dragStart();
        }
    }

    /**
     * 设置场景参数回调
     *
     * @param parameters 场景参数回调
     */
    public void setParametersCallback(ISceneParameters parameters) {
        // A null argument is ignored, so an earlier callback cannot be cleared here, unlike
        // setSceneEventListener, which accepts null.
        if (parameters == null) {
            return;
        }
        mParametersCallback = parameters;
    }

    /**
     * 设置sceneEventListener
     *
     * @param eventListener 安全守护事件回调
     */
    public void setSceneEventListener(SafetyEventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * 更新操作
     *
     * @param viewModel viewModel
     */
    @Override
    public void update(SafetyGuardViewInterface.ViewModel viewModel) {
        // A model that fails checkValid is dropped without reaching the proxy.
        if (viewModel.checkValid()) {
            mViewProxy.update(viewModel);
        }
    }
}
