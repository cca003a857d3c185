/*
 * Adapts a SafetyGuardView to the view-proxy contract by passing dashboard, drag and
 * window-attachment events to a presenter from getPresenter. Title layout hooks are left empty,
 * and the title is always reported as expanded, so subclasses override what they support.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import android.content.Context;

import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewProxy;

public abstract class BaseSafetyGuardView implements SafetyGuardViewProxy {

    public SafetyGuardView mView;
    public Context mContext;
    public boolean mCanDrag = false;
    public SafetyGuardViewInterface.Presenter mPresenter;

    public BaseSafetyGuardView(SafetyGuardView view) {
        this.mView = view;
        this.mContext = view.getContext();
        // getPresenter is called from this constructor, so in a subclass it runs before that
        // subclass's own fields are initialised and cannot rely on them.
        this.mPresenter = getPresenter();
    }

    public abstract SafetyGuardViewInterface.Presenter getPresenter();

    @Override
    public void update(SafetyGuardViewInterface.ViewModel viewModel) {
        // The one content is shown on either side.
        setTitleContent(viewModel.content, viewModel.content);
    }

    @Override
    public void changeTitleDirection(int value) {

    }

    @Override
    public boolean isTitleExpand() {
        // Always reports the title as expanded.
        return true;
    }

    @Override
    public void sizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    public void expandTitle(boolean expand) {

    }

    /**
     * 打开悬浮窗
     */
    @Override
    public boolean openDashboard() {
        // The presenter decides whether the dashboard opened, and its result is passed back
        // unchanged.
        return mPresenter.openDashboard();
    }

    /**
     * 关闭悬浮窗
     */
    @Override
    public void closeDashboard() {
        mPresenter.dismissWindow();
    }

    @Override
    public void dragStart() {

    }

    @Override
    public void dragEnd() {
        // Only the end of a drag reaches the presenter; the start is ignored here.
        mPresenter.dragEnd();
    }

    @Override
    public void onAttachedToWindow() {
        // The presenter receives the view on attach and is told on detach, so it can hold the view
        // only while it is in a window.
        mPresenter.attached(mView);
    }

    @Override
    public void onDetachedFromWindow() {
        mPresenter.detached();
    }

    @Override
    public void setVisibility(int visibility) {

    }

}
