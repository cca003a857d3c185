/*
 * Base fragment for the login screens. In onCreate it keeps the application context, keeps the
 * activity when it is a BaseLoginActivity, builds the messenger from the arguments and then asks
 * the subclass for its presenter. onCreateView inflates a shared frame with a title bar, asks the
 * subclass for the content through createView, places that content, wires the back button and
 * calls initData before starting the presenter. Toasts and dialogs go to LoginUiHelper and
 * progress goes to the host activity, most of them guarded by isAttached or a host null check.
 */
package app.login.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.login.fragment.callback.LoginFragmentView;
import app.login.core.base.presenter.BasePresenter;
import app.login.core.utils.EventTracker;
import app.util.DeviceUtil;
import app.login.core.util.Logger;
import app.login.core.utils.ScrollLayoutListener;
import login.ui.titlebar.TitleBarLayout;
import app.login.ui.ids.LoginUnifyLayoutIds;
import app.login.ui.ids.LoginUnifyViewIds;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;

public abstract class LoginBaseFragment<P extends BasePresenter> extends Fragment implements LoginFragmentView {
    /**
     * Holds the runtime subclass's simple name and is used as the prefix of every Logger line
     * here.
     */
    public String logTag = getClass().getSimpleName();

    public P presenter;
    public BaseLoginActivity host;

    public TextView titleView;
    public View contentView;
    public TextView messageView;
    public ScrollView scrollView;
    public TitleBarLayout titleBar;

    /**
     * Set by initMessenger and handed to the host in finishFlow together with the result.
     */
    public FragmentMessenger messenger;
    public LoginScene loginScene;
    public Context appContext;

    @Override
    public FragmentMessenger getMessenger() {
        // getMessenger can be called before onCreate, so the messenger is built on first use.
        // onCreate then rebuilds it anyway.
        if(messenger == null){
            initMessenger();
        }
        return messenger;
    }

    public void initMessenger() {
        Bundle arguments = getArguments();
        FragmentMessenger argumentMessenger = arguments != null
                ? (FragmentMessenger) arguments.getSerializable("key_fragment_messenger") : null;
        if(argumentMessenger!=null){
            // The fragment keeps what copy() returns rather than the object stored in the
            // arguments bundle.
            messenger = argumentMessenger.copy();
        }
        if(messenger==null){
            messenger = new FragmentMessenger();
        }
        // loginScene is read again from the messenger on every call, so it always follows the
        // latest messenger.
        loginScene = messenger.getLoginScene();
        EventTracker.setMessenger(messenger); //设置埋点的 messenger
    }

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = getActivity().getApplicationContext();

        // If the activity is not a BaseLoginActivity, host stays null. Methods that call getHostActivity()
        // without checking it then throw a NullPointerException.
        if (getActivity() instanceof BaseLoginActivity) {
            host = (BaseLoginActivity) getActivity();
        }
        initMessenger();
        // initMessenger runs first, so messenger and loginScene are already set while
        // createPresenter runs.
        presenter = createPresenter();
        Logger.log(logTag + " onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout params and the framework
        // attaches the returned view.
        ViewGroup view = (ViewGroup) inflater.inflate(LoginUnifyLayoutIds.login_unify_fragment_base, container, false);
        titleBar = view.findViewById(LoginUnifyViewIds.v_title_bar);

        // Subclasses receive the base frame as their container, not the fragment's parent.
        contentView = createView(inflater, view);
        attachContentView(view, contentView);

        // setupTitleBar runs after contentView is assigned, because its back-button listener uses
        // contentView.
        setupTitleBar();

        initData();

        // createPresenter may return null, in which case nothing is started. Starting comes last
        // so the views and data are ready first.
        if (presenter != null) presenter.start();
        Logger.log(logTag + " onCreateView");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is cleared, goBack, onResume and any getHostActivity() callers throw if they run.
        host = null;
    }

    @Override
    public BaseLoginActivity getHostActivity() {
        return host;
    }

    /**
     * Asks the host activity whether it is paused.
     */
    public boolean isHostPaused() {
        return getHostActivity().isPaused();
    }

    public boolean isScrollEnabled() {
        return true;
    }

    public void addLayoutListener(ScrollView scrollView) {
        // The decor view height is read once, when the listener is added, and is not refreshed
        // later.
        scrollView.addOnLayoutChangeListener(new ScrollLayoutListener(appContext, scrollView, getHostActivity().getWindow().getDecorView().getHeight()));
    }

    public boolean useScrollView() {
        return true;
    }

    public void attachContentView(ViewGroup root, View contentView) {
        // A view that already has a parent, for example one that createView attached itself, is
        // left in place and scrollView stays null.
        if (contentView != null && contentView.getParent() == null) {
            scrollView = root.findViewById(LoginUnifyViewIds.sv_content);
            if (useScrollView()) {
                scrollView.addView(contentView);
                if (isScrollEnabled()) {
                    addLayoutListener(scrollView);
                }
            } else {
                // The content goes straight into the frame and the unused scroll view is hidden.
                root.addView(contentView);
                scrollView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finishFlow(int result) {
        // Ends the host's flow with result and the current messenger. It does
        // nothing after onDestroy.
        if (host != null) {
            host.finishFlow(result, messenger);
        }
    }

    public void onSkipClicked() {
        // Tracks the skip click, tells the host to skip and then finishes the host activity.
        new EventTracker("tone_p_x_skip_ck").track();
        getHostActivity().onSkip();
        getHostActivity().finish();
    }

    @Override
    public void showErrorTextRes(int resId) {
        // getString needs an attached context, so the call is dropped when the fragment is
        // detached.
        if (!isAttached()) return;
        showToast(getString(resId));
    }

    /**
     * Hides the title's centre and right parts. The back button hands contentView to the tool
     * helper when one is set, otherwise it hides the keyboard, and then goes back. Subclasses may
     * override this to change it.
     */
    public void setupTitleBar() {
        titleBar.setCenterVisible(false);
        setTitleRightVisible(false);
        setTitleLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUiHelper.getToolHelper() != null) {
                    LoginUiHelper.getToolHelper().attach(appContext, contentView);
                } else {
                    DeviceUtil.INSTANCE.hideKeyboard(contentView);
                }
                goBack();
            }
        });
    }

    @Override
    public void showToastRes(int resId) {
        if (!isAttached()) return;
        showShortToast(getString(resId));
    }

    @Override
    public void showErrorRes(int resId) {
        if (!isAttached()) return;
        showLongToast(getString(resId));
    }

    public void setTitleLeftListener(View.OnClickListener leftListener) {
        // Each title-bar setter below does nothing while titleBar is null, that is before
        // onCreateView or when the frame has no v_title_bar.
        if (titleBar != null) titleBar.setLeftClickListener(leftListener);
    }

    public void setTitleLeftVisible(boolean visible) {
        if (titleBar != null) titleBar.setLeftVisible(visible);
    }

    public void setTitleRightListener(View.OnClickListener rightListener) {
        if (titleBar != null) titleBar.setRightClickListener(rightListener);
    }

    public void setTitleCenterVisible(boolean visible) {
        if (titleBar != null) titleBar.setCenterVisible(visible);
    }

    public void setTitleCenterMsg(String title) {
        if (titleBar != null) {
            titleBar.setCenterMsg(title);
        }
    }

    public void setTitleRightVisible(boolean visible) {
        if (titleBar != null) titleBar.setRightVisible(visible);
    }

    public void setTitleRightText(CharSequence text) {
        if (titleBar != null) titleBar.setRightText(text);
    }

    @Override
    public void showMessage(CharSequence content) {
        if (messageView != null) {
            messageView.setText(content);
        }
    }

    @Override
    public void showToast(String message) {
        // Null or empty messages are ignored. Both this method and showLongToast go to
        // showErrorText, while showShortToast goes to LoginUiHelper.showToast.
        if (!isAttached() || TextUtils.isEmpty(message)) return;
        LoginUiHelper.showErrorText(getHostActivity(), message);
    }

    public void showShortToast(String message) {
        if (!isAttached()) return;
        LoginUiHelper.showToast(getHostActivity(), message);
    }

    public void showLongToast(String message) {
        if (!isAttached()) return;
        LoginUiHelper.showErrorText(getHostActivity(), message);
    }

    @Override
    public void showDialog(String title, String message, String okText, View.OnClickListener onClickListener) {
        // One-button form that passes a null cancel text and a null cancel listener.
        showDialog(title, message, okText, null, onClickListener, null);
    }

    @Override
    public void showDialog(String title, String message, String okText, String cancelText, View.OnClickListener okClickListener, View.OnClickListener cancelListener) {
        // isCancelOnce defaults to false here.
        showDialog(title, message, okText, cancelText, false, okClickListener, cancelListener);
    }

    public void showDialog(String title, String message, String okText, String cancelText, boolean isCancelOnce, View.OnClickListener okClickListener, View.OnClickListener cancelListener) {
        if (!isAttached()) return;
        LoginUiHelper.showDialog(getHostActivity(), title, message, okText, cancelText, isCancelOnce, okClickListener, cancelListener);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Unlike showProgress and dismissLoading, there is no host null check here.
        getHostActivity().setProgressVisible(visible);
    }

    @Override
    public boolean isAttached() {
        // Both conditions must hold: the activity reference is still there and the fragment is
        // added.
        return getActivity() != null && isAdded();
    }

    @Override
    public void dismissLoading() {
        if (host != null) {
            host.hideProgress();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) titleView.setText(title);
    }

    public void showKeyboard(View editText) {
        // Returns without doing anything when there is no host or the host reports it is
        // destroyed.
        if (host == null || host.isHostDestroyed()) {
            return;
        }
        if (null != LoginUiHelper.getToolHelper()) {
            // With a tool helper set, the keyboard work is handed to its detach method instead.
            LoginUiHelper.getToolHelper().detach(host, editText);
        } else {
            // new Handler() binds to the looper of the calling thread. After the delay the field
            // gets focus and the keyboard is shown: 400 ms below Lollipop and 200 ms otherwise.
            new Handler().postDelayed(() -> {
                editText.requestFocus();
                DeviceUtil.INSTANCE.showKeyboard(editText);
            }, Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 400L : 200L);

        }
    }

    @Override
    public void goBack() {
        Logger.log(logTag + " onBackPressed");
        host.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host's own title is hidden on every resume, and only then is the presenter told that
        // the fragment resumed.
        host.setTitleVisible(false);
        if (presenter != null) presenter.onResume();
    }

    @Override
    public void showProgress(String msg) {
        if (host != null) {
            host.showProgress(msg);
        }
    }

    @Override
    public void showLoading(String msg) {
        // Both showLoading forms end in showProgress. The no-argument form passes null, so no
        // message is shown.
        showProgress(msg);
    }

    @Override
    public void showLoading() {
        showProgress(null);
    }

    @Override
    public void setResult(int result) {
        // Same as finishFlow and uses the current messenger.
        finishFlow(result);
    }

    @Override
    public void showErrorToast(int messageId) {
        showErrorRes(messageId);
    }
}
