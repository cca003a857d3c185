package app.login.fragment;

import app.login.core.base.presenter.BasePresenter;

import com.dalterio.unifylogin.base.net.pojo.response.ActionResponse;

/**
 * A login page driven by a server action (its config gives the page's texts and link).
 */
public abstract class ActionBaseFragment<P extends BasePresenter> extends LoginBaseFragment<P> {

    public ActionResponse.Action getAction() {
        return getMessenger().getAction();
    }
}
