/*
 * Retry prompt for a failed phone-number update. Its layout and next button come from PromptPage,
 * and a click calls goBack and then records a confirm click event.
 */
package app.login.ui.precert;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalterio.unifylogin.utils.LoginState;

import app.login.core.utils.EventTracker;

/**
 * Cert Prompt Page 更新手机号重试提示页面
 */
public class SetCellErrorFragment extends PromptPage {

    public SetCellErrorFragment() {
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_SETCELL_ERROR;
    }

    @Override
    public void initData() {
        //绑定监听
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
                new EventTracker("tone_p_x_login_confm_ck").send();
            }
        });
    }
}
