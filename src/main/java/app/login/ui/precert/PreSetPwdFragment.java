/*
 * Prompts the user to set a login password. setupTitleBar fills the subtitle with a tip built
 * around the messenger's phone in masked form, and the next button moves the flow to the
 * set-password state and records a click event. createView binds subTitleView, which setupTitleBar
 * writes to, so createView must run first.
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalterio.unifylogin.utils.LoginState;

import app.login.ui.ids.LoginUnifyLayoutIds;
import app.login.ui.ids.LoginUnifyStringIds;
import app.login.ui.ids.LoginUnifyViewIds;
import app.login.fragment.ActionBaseFragment;
import app.login.core.base.presenter.BasePresenter;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.core.utils.EventTracker;
import login.ui.phone.PhoneNumberFormatter;

/**
 * Cert Prompt Page 设置登录密码提示页面
 */
public class PreSetPwdFragment extends ActionBaseFragment {
    public Button nextButton;//下一步按钮
    public TextView subTitleView;

    public PreSetPwdFragment() {
    }


    @Override
    public boolean useScrollView() {
        return false;
    }

    @Override
    public void setupTitleBar() {
        super.setupTitleBar();
        subTitleView.setText(getString(LoginUnifyStringIds.login_unify_pre_set_unify_pwd_tips,
                PhoneNumberFormatter.maskPhone(messenger.getPhone())));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LoginUnifyLayoutIds.login_unify_fragment_pre_set_pwd,
                container, false);
        titleView = view.findViewById(LoginUnifyViewIds.tv_title);
        subTitleView = view.findViewById(LoginUnifyViewIds.tv_sub_title);
        nextButton = view.findViewById(LoginUnifyViewIds.btn_next);
        return view;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_PRE_SET_PWD;
    }

    @Override
    public void initData() {

        //绑定监听
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paused flag is read before changeState and then passed to
                // setProgressVisible, so progress follows the host state at the moment of the
                // click. For example, a paused host gives setProgressVisible(true) and a running
                // host gives false.
                boolean isHostPaused = isHostPaused();
                presenter.changeState(LoginState.STATE_SET_PWD);
                setProgressVisible(isHostPaused);
                new EventTracker("tone_p_x_login_confm_ck").send();
            }
        });
    }


    @Override
    public BasePresenter createPresenter() {
        return new LoginBasePresenter<>(this, appContext);
    }

}
