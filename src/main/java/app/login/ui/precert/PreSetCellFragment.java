/*
 * Confirms that the user wants to change the bound phone number. createView puts the messenger's
 * current phone number, masked, into the subtitle under the title. The next button moves the login
 * flow to the new-phone state and records a click event. No action config or server call is
 * involved, and the presenter is used only for the state change.
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalterio.unifylogin.utils.LoginState;

import app.login.ui.ids.LoginUnifyLayoutIds;
import app.login.ui.ids.LoginUnifyStringIds;
import app.login.ui.ids.LoginUnifyViewIds;
import app.login.fragment.LoginBaseFragment;
import app.login.core.base.presenter.BasePresenter;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.core.utils.EventTracker;
import app.login.core.util.Logger;
import login.ui.phone.PhoneNumberFormatter;

/**
 * Cert Prompt Page 更新手机号确认提示页面
 */
public class PreSetCellFragment extends LoginBaseFragment {
    public Button nextButton;//下一步按钮

    public PreSetCellFragment() {
    }

    @Override
    public boolean useScrollView() {
        return false;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LoginUnifyLayoutIds.login_unify_fragment_pre_set_cell,
                container, false);
        titleView = view.findViewById(LoginUnifyViewIds.tv_title);
        messageView = view.findViewById(LoginUnifyViewIds.tv_sub_title);
        nextButton = view.findViewById(LoginUnifyViewIds.btn_next);

        // The masked phone is formatted into the subtitle once, when the view is created. A later
        // change to the messenger's phone appears only after the view is rebuilt.
        messageView.setText(getString(LoginUnifyStringIds.login_unify_current_phone,
                PhoneNumberFormatter.maskPhone(messenger.getPhone())));
        return view;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_PRE_SET_CELL;
    }

    @Override
    public void initData() {

        //绑定监听
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(logTag + " nextBtn click");
                presenter.changeState(LoginState.STATE_NEW_PHONE);
                new EventTracker("tone_p_x_login_confm_ck").send();
            }
        });
    }


    @Override
    public BasePresenter createPresenter() {
        // A plain LoginBasePresenter is enough here, because the page only calls changeState.
        return new LoginBasePresenter<>(this, appContext);
    }

}
