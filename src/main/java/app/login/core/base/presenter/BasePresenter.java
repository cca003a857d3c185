package app.login.core.base.presenter;

import com.dalterio.unifylogin.utils.LoginState;

/**
 * What a login page asks of its presenter; every page contract extends it.
 */
public interface BasePresenter {
    /** Runs once the page's views exist. */
    void start();

    void changeState(LoginState state);

    void navigateTo(LoginState state);

    void onResume();
}
