/*
 * Contract a SafetyGuardView uses for its role-specific part: it supplies the shield view, says
 * whether dragging is allowed and which border to stick to, and receives window, size, visibility,
 * drag, title and dashboard events.
 */
package com.dalterio.sdk.safetyguard.business;

import android.view.View;

/**
 * The role-specific content of a SafetyGuardView (passenger or driver shield).
 */
public interface SafetyGuardViewProxy {
    boolean canDrag();

    void changeTitleDirection(int direction);

    void closeDashboard();

    void expandTitle(boolean expand);

    View getShieldView();

    int getStickyBorderSide();

    boolean isTitleExpand();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    boolean openDashboard();

    void sizeChanged(int w, int h, int oldw, int oldh);

    void setVisibility(int visibility);

    void dragStart();

    void dragEnd();

    void update(SafetyGuardViewInterface.ViewModel viewModel);

    void setTitleContent(String rt, String lf);
}
