package app.login.core.base.presenter;

import android.app.Activity;
import android.content.Context;

import app.listener.ActivityEventListener;
import app.listener.LoginCallbacks;
import app.login.core.account.AccountManager;
import app.login.fragment.BaseLoginActivity;
import app.login.fragment.callback.LoginFragmentView;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * Base of every login presenter: holds the page, the context and the page's messenger, moves the
 * flow to another state, and handles a successful sign-in.
 */
public class LoginBasePresenter<V extends LoginFragmentView> implements BasePresenter {
    public V view;
    public Context context;
    public Context appContext;
    public FragmentMessenger messenger;
    public String tag = getClass().getSimpleName();

    public LoginBasePresenter(V view, Context context) {
        this.view = view;
        this.context = context;
        this.appContext = context;
        this.messenger = view.getMessenger();
    }

    @Override
    public void start() {
        initView();
        onViewCreated();
        onStart();
    }

    public void initView() {
    }

    public void onViewCreated() {
    }

    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    /** Shows the page of the given state, handing it this page's messenger. */
    public void setState(LoginState state) {
        BaseLoginActivity host = view.getHostActivity();
        if (host != null) {
            host.changeState(state, messenger);
        }
    }

    public void switchState(LoginState state) {
        setState(state);
    }

    @Override
    public void changeState(LoginState state) {
        setState(state);
    }

    @Override
    public void navigateTo(LoginState state) {
        setState(state);
    }

    /** This step is done: the flow finishes successfully. */
    public void goNext() {
        view.setResult(Activity.RESULT_OK);
    }

    public void setScene(LoginScene scene) {
        messenger.setScene(scene);
    }

    /** The scene number the requests carry. */
    public int getScene() {
        return messenger.getScene() != null ? messenger.getScene().getSceneNum() : LoginScene.SCENE_UNDEFINED.getSceneNum();
    }

    /**
     * A sign-in succeeded: the account is saved, the host is told (it connects push and opens its
     * main page) and the login flow finishes.
     */
    public void handleLoginResponse(BaseLoginSuccessResponse response) {
        view.dismissLoading();
        AccountManager.getInstance().saveLogin(response.getData());
        Activity activity = view.getHostActivity();
        if (activity != null) {
            for (ActivityEventListener listener : LoginCallbacks.getEventListeners()) {
                listener.onActivityMessage(activity, "login");
            }
        }
        view.setResult(Activity.RESULT_OK);
    }

    public void onLoginSuccess(BaseLoginSuccessResponse response) {
        handleLoginResponse(response);
    }

    public void handleLoginSuccess(BaseLoginSuccessResponse response) {
        handleLoginResponse(response);
    }

    /** The step succeeded without a sign-in: the flow finishes successfully. */
    public void onSuccess() {
        view.setResult(Activity.RESULT_OK);
    }
}
