/*
 * Dialog surface supplied by the host. Every method except dismiss takes the FragmentActivity to
 * draw on. showLoading takes a cancelable flag, and showOptionDialog attaches separate click
 * listeners to its positive and negative buttons.
 */
package app.listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public interface DialogPresenter {

    void dismiss();

    void showTip(FragmentActivity host, String title);

    void showError(FragmentActivity host, String title);

    void showInfo(FragmentActivity host, String message);
    
    void showLoading(FragmentActivity host, String message, boolean isCancelable);

    void showOptionDialog(FragmentActivity host,
                          String title,
                          String msg,
                          String btnPositive, String btnNegative,
                          boolean isCancelable,
                          View.OnClickListener positiveListener, View.OnClickListener negativeListener);

}
