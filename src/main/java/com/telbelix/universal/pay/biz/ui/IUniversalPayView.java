package com.telbelix.universal.pay.biz.ui;

import android.view.View;

import com.telbelix.universal.pay.biz.model.ErrorMessage;
import com.telbelix.universal.pay.biz.model.UniversalViewModel;

/**
 * What the pay business layer and the managers drive on a pay page.
 */
public interface IUniversalPayView {

    /**
     * What the user did that started a load: opening the page, the pay button, or a button of
     * the error dialog.
     */
    enum Action {
        GET_PAY_INFO,
        CLICK_PAY_BTN,
        CLICK_ERROR_DIALOG
    }

    View getView();

    void update(UniversalViewModel model);

    void setViewEnabled(boolean enabled);

    void showContent();

    void showError(ErrorMessage message);

    void showLoading(Action action, String message);

    void showSuccess();
}
