/*
 * Static front for toasts, dialogs and progress that forwards each call to the DialogPresenter
 * installed by setDialogHandler. It also holds the optional ViewBinder that fragments use for
 * keyboard handling. Every show and dismiss method dereferences dialogHandler directly, so
 * setDialogHandler must run before any of them.
 */
package app.login.fragment;

import android.view.View;

import app.listener.DialogPresenter;
import app.listener.ViewBinder;

import androidx.fragment.app.FragmentActivity;

public class LoginUiHelper {


    public static DialogPresenter dialogHandler;

    /**
     * dismissDialog and showProgress are the only methods that lock on the class. The other calls
     * are not synchronized with them.
     */
    public static synchronized void dismissDialog() {
        dialogHandler.dismiss();
    }

    public static void showToastRes(FragmentActivity host, int resId) {
        // The resource is resolved through host, so host must not be null.
        showToast(host, host.getString(resId));
    }

    public static void showToast(FragmentActivity host, String message) {
        // showToast maps to showError, showErrorText to showTip and showMessageText to showInfo.
        dialogHandler.showError(host, message);
    }

    public static void showDialog(FragmentActivity host, String title, String message, String okText, String cancelText, boolean cancelOnce, View.OnClickListener onClickListener, View.OnClickListener cancelListener) {
        dialogHandler.showOptionDialog(host, title, message, okText, cancelText, cancelOnce, onClickListener, cancelListener);
    }

    /**
     * Progress is shown through showLoading, and message and cancellable pass through
     * unchanged.
     */
    public static synchronized void showProgress(FragmentActivity host, String message, boolean cancellable) {
        dialogHandler.showLoading(host, message, cancellable);
    }

    /**
     * While toolHelper is null, the fragments use DeviceUtil to show and hide the keyboard.
     */
    public static ViewBinder toolHelper;

    public static void setToolHelper(ViewBinder helper) {
        toolHelper = helper;
    }

    // 初始化toast
    public static void setDialogHandler(DialogPresenter dialogPresenter) {
        dialogHandler = dialogPresenter;
    }

    public static ViewBinder getToolHelper() {
        return toolHelper;
    }

    public static void showMessageRes(FragmentActivity host, int resId) {
        showMessageText(host, host.getString(resId));
    }

    public static void showMessageText(FragmentActivity host, String message) {
        dialogHandler.showInfo(host, message);
    }

    public static void showErrorText(FragmentActivity host, String message) {
        dialogHandler.showTip(host, message);
    }
}
