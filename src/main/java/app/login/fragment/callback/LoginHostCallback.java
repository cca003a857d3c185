package app.login.fragment.callback;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * The host side of the login flow: state, scene, cancel, and navigation by message id.
 */
public interface LoginHostCallback extends LoginAttachable {
    LoginState getLoginState();

    void onCancel();

    void navigate(int messageId, FragmentMessenger messenger);

    LoginScene getLoginScene();
}
