/*
 * Static page telling the user what to do when the phone number is forgotten. It inflates a fixed
 * layout, binds no views and sets up no listeners, so only the base class behaviour and the layout
 * itself remain.
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.login.fragment.LoginBaseFragment;
import app.login.core.base.presenter.BasePresenter;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.utils.LoginState;

/**
 * 忘记手机号页面
 */
public class ForgetCellPage extends LoginBaseFragment {


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.login_unify_fragment_forget_cell, parent, false);
    }


    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_FORGET_CELL;
    }

    /**
     * Nothing to wire up; the layout needs no data.
     */
    @Override
    public void initData() {
    }


    @Override
    public BasePresenter createPresenter() {
        return new LoginBasePresenter<>(this, appContext);
    }
}
