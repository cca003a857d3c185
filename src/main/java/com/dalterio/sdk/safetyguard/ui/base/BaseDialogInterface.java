/*
 * The presenter fetches the dashboard config and hands the ApiResult to View.updateView with a
 * cache flag, destroy ends the presenter, and the view supplies the parameters it was opened with.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import com.dalterio.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.dalterio.sdk.safetyguard.net.ApiResult;

/**
 * Contract between a safety dashboard dialog and its presenter.
 */
public interface BaseDialogInterface {
    interface View {
        SafetyGuardViewParameters getSafetyGuardViewParameters();

        void updateView(ApiResult result, boolean cache);
    }

    interface Presenter {
        void getDashboardConfig();

        void destroy();
    }
}
