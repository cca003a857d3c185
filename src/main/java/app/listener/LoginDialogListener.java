/*
 * Hook that shows a dialog on an activity, or reports a cancel.
 */
package app.listener;

import android.app.Activity;

public interface LoginDialogListener {

    void showDialog(Activity context);

    void onCancel();

}
