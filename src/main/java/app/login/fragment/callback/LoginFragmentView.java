/*
 * Lists what presenters can call on a login fragment: navigation, messages, dialogs, progress,
 * title, messenger and ending the flow. LoginBaseFragment implements most of it. createView,
 * initData and getLoginState are left to concrete fragments.
 */
package app.login.fragment.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.login.fragment.BaseLoginActivity;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.utils.LoginState;

public interface LoginFragmentView extends LoginAttachable {
    void goBack();

    /**
     * The container is LoginBaseFragment's frame. The returned view is placed by attachContentView
     * unless it already has a parent.
     */
    View createView(LayoutInflater inflater, ViewGroup container);

    void showToast(String text);

    void showMessage(CharSequence message);

    void dismissLoading();

    void setTitle(CharSequence title);

    void showDialog(String title, String message, String okText, String cancelText, View.OnClickListener okClickListener, View.OnClickListener cancelListener);

    void showDialog(String title, String message, String okText, View.OnClickListener onClickListener);

    FragmentMessenger getMessenger();

    /**
     * Called from onCreateView after the title bar is set up and before the presenter starts.
     */
    void initData();

    LoginState getLoginState();

    void finishFlow(int result);

    void showToastRes(int messageId);

    /**
     * Null before a BaseLoginActivity is attached, and again after onDestroy.
     */
    BaseLoginActivity getHostActivity();

    /** Shows the host's progress with a message (none when null). */
    void showLoading(String msg);

    void showLoading();

    /** Finishes the flow with this result (Activity.RESULT_OK or RESULT_CANCELED). */
    void setResult(int result);

    void showErrorToast(int messageId);

    void showProgress(String msg);

    void setProgressVisible(boolean visible);

    void showErrorTextRes(int messageId);

    void showErrorRes(int messageId);
}
