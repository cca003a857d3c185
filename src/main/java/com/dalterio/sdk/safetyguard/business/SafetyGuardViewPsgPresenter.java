/*
 * Passenger-side presenter that opens a new passenger main dialog through showPickerDialog and
 * clears the held dialog when that dialog is dismissed.
 */
package com.dalterio.sdk.safetyguard.business;

import android.content.Context;

import com.dalterio.sdk.safetyguard.ui.passenger.PsgMainDialog;

public class SafetyGuardViewPsgPresenter extends BaseSafetyGuardViewPresenter {
    public static final String TAG = "SafetyGuardViewPsgPresenter";

    public SafetyGuardViewPsgPresenter(SafetyGuardViewInterface.View view, Context context) {
        super(view, context);
    }

    @Override
    public SafetyGuardViewParameters.OnDismissListener getDismissListener() {
        return new SafetyGuardViewParameters.OnDismissListener() {
            @Override
            public void onDismiss(boolean closed) {
                // Dropping the reference makes isPickerShowing false, so the next openDashboard
                // can show a fresh dialog.
                SafetyGuardViewPsgPresenter.this.mDialog = null;
            }
        };
    }

    @Override
    public boolean openDashboard() {
        // Returns early so no PsgMainDialog is built when no view is attached.
        if (this.mView == null) {
            return false;
        }
        return this.showPickerDialog(new PsgMainDialog());
    }
}
