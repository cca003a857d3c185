/*
 * Holds the presenter state shared by the driver and passenger presenters: the bound view, its
 * context, the dashboard dialog currently held and a detached flag. attached and detached bind and
 * clear the view and context. showPickerDialog opens a dialog only while a view is bound, its
 * context is a FragmentActivity and no dialog is already showing. It hands the dialog parameters
 * that carry the view's scene callbacks and the subclass's dismiss listener. dismissWindow closes
 * and forgets that dialog.
 */
package com.dalterio.sdk.safetyguard.business;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;

public abstract class BaseSafetyGuardViewPresenter implements SafetyGuardViewInterface.Presenter {
    public Context mContext;
    public BaseDialogFragment mDialog;
    public SafetyGuardViewInterface.View mView;
    public boolean mDetached;

    public BaseSafetyGuardViewPresenter(SafetyGuardViewInterface.View view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void attached(SafetyGuardView view) {
        this.mDetached = false;
        this.mView = view;
        this.mContext = view.getContext();
    }

    @Override
    public void dragStart() {

    }

    @Override
    public void dragEnd() {

    }

    @Override
    public void detached() {
        // Clearing view and context makes showPickerDialog return false until attached binds a
        // view again.
        this.mDetached = true;
        this.mView = null;
        this.mContext = null;
    }

    @Override
    public void dismissWindow() {
        // closeDashboard runs only when a dialog is held and reports that it shows as a dialog;
        // the reference is dropped in both cases.
        if (this.isPickerShowing()) {
            this.mDialog.closeDashboard();
        }
        this.mDialog = null;
    }

    public abstract SafetyGuardViewParameters.OnDismissListener getDismissListener();

    public boolean isPickerShowing() {
        return this.mDialog != null && this.mDialog.getShowsDialog();
    }

    /**
     * Returns true only after the dialog is shown through the activity's fragment manager under
     * the tag "SafetyGuardPicker"; with no view, a non-activity context or a dialog already
     * showing it returns false and the passed dialog is never shown.
     */
    public boolean showPickerDialog(BaseDialogFragment baseDialogFragment) {
        if (this.mView == null || this.mContext == null || !(this.mContext instanceof FragmentActivity)) {
            return false;
        }
        // Both callbacks are read once and captured by the parameters object, so the dialog keeps
        // them even after detached clears mView.
        final ISceneParameters iSceneParameters = this.mView.getParametersCallback();
        final SafetyEventListener safetyEventListener = this.mView.getSceneEventListener();
        FragmentActivity activity = (FragmentActivity) this.mContext;
        if (this.isPickerShowing()) {
            return false;
        }
        this.mDialog = baseDialogFragment;
        this.mDialog.setSafetyGuardViewParameters(new SafetyGuardViewParameters() {

            @Override
            public SafetyGuardViewParameters.OnDismissListener getOnDismissListener() {
                // The listener is fetched from the subclass on each call rather than captured when
                // the dialog opens.
                return BaseSafetyGuardViewPresenter.this.getDismissListener();
            }

            @Override
            public ISceneParameters getParametersCallback() {
                return iSceneParameters;
            }

            @Override
            public SafetyEventListener getSceneEventListener() {
                return safetyEventListener;
            }
        });
        this.mDialog.show(activity.getSupportFragmentManager(), "SafetyGuardPicker");
        return true;
    }
}
