package app.listener;

import android.view.View;

import a.m.a.d_2;

/**
 * Dialog operations on a host. showOptionDialog pairs each button label with its own click
 * listener, and each dialog gets its own cancelable flag.
 */
public interface DialogPresenter {

    void dismiss();

    void showTip(d_2 host, String title);

    void showError(d_2 host, String title);

    void showInfo(d_2 host, String message);
    
    void showConfirmDialog(d_2 host, String msgRes, boolean isCancelable);

    void showOptionDialog(d_2 host,
                          String title,
                          String msg,
                          String btnPositive, String btnNegative,
                          boolean isCancelable,
                          View.OnClickListener positiveListener, View.OnClickListener negativeListener);

}
