package app.login.fragment.callback;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * The host side of the login flow: state, scene, cancel, and finishing the flow with a result.
 */
public interface LoginHostCallback extends LoginAttachable {
    LoginState getLoginState();

    void onCancel();

    void finishFlow(int result, FragmentMessenger messenger);

    LoginScene getLoginScene();
}
