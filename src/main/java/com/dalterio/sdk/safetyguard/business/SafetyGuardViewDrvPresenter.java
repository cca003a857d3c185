/*
 * Driver-side presenter: openDashboard opens a new driver main dialog through showPickerDialog.
 * The dismiss listener it supplies clears the held dialog so a later openDashboard can show
 * another.
 */
package com.dalterio.sdk.safetyguard.business;

import android.content.Context;

import com.dalterio.sdk.safetyguard.ui.driver.DrvMainDialog;

public class SafetyGuardViewDrvPresenter extends BaseSafetyGuardViewPresenter {
    public static final String TAG = "SafetyGuardViewDrvPresenter";

    public SafetyGuardViewDrvPresenter(SafetyGuardViewInterface.View view, Context context) {
        super(view, context);
    }

    @Override
    public SafetyGuardViewParameters.OnDismissListener getDismissListener() {      // safety guard view parameter 回调
        return new SafetyGuardViewParameters.OnDismissListener() {
            @Override
            public void onDismiss(boolean closed) {
                // Without this reset isPickerShowing could keep reporting the old dialog and block
                // the next open.
                SafetyGuardViewDrvPresenter.this.mDialog = null;
            }
        };
    }

    @Override
    public boolean openDashboard() {
        // Checked before the dialog is built, so no DrvMainDialog is created when no view is
        // attached.
        if (this.mView == null) {
            return false;
        }
        return this.showPickerDialog(new DrvMainDialog());
    }
}
