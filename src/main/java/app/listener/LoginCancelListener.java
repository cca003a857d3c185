/*
 * Hook that shows a login page on an activity, or reports a cancel.
 */
package app.listener;

import android.app.Activity;

public interface LoginCancelListener {

    void showLoginPage(Activity context);

    void onCancel();
}
