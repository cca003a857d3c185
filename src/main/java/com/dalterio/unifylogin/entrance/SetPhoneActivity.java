/*
 * Hosts the set-phone flow and reports to the cancel listener held in LoginCallbacks. On RESULT_OK
 * it saves the messenger's new cell into AccountManager, shows a success toast, sends a tracking
 * event and, two seconds later, asks the listener to show the login page before closing; any other
 * result calls the listener's onCancel and closes immediately. onDestroy clears the listener, so
 * each activity needs it set anew.
 */
package com.dalterio.unifylogin.entrance;

import android.app.Activity;
import android.os.Handler;

import app.login.fragment.BaseLoginActivity;
import app.login.fragment.LoginUiHelper;
import app.login.facade.LoginSettings;
import app.listener.LoginCallbacks;
import app.login.core.account.AccountManager;
import app.login.core.utils.EventTracker;
import app.login.core.util.Logger;
import app.login.ui.ids.LoginUnifyStringIds;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * activity for setting phone
 */
public class SetPhoneActivity extends BaseLoginActivity {
    @Override
    public void onFlowFinish(final int result, FragmentMessenger messenger) {
        Logger.log(tag + " onFlowFinish result: " + result);
        if (result == Activity.RESULT_OK){
            // On success, messenger must be non-null. The new cell is stored.
            AccountManager.getInstance().setCell(messenger.getNewCell());

            LoginUiHelper.showToast(this, getString(LoginUnifyStringIds.login_unify_set_cell_success));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-checked since onDestroy may null the listener during the 2000 ms wait.
                    if (LoginCallbacks.getLoginCancelListener() != null) {
                        LoginCallbacks.getLoginCancelListener().showLoginPage(SetPhoneActivity.this);
                    }
                    setResult(result);
                    finish();
                }
            },2000);

            // Sent at once, before the delayed close has run.
            new EventTracker("tone_p_x_phoechge_sc").send();

        } else {
            if (LoginCallbacks.getLoginCancelListener() != null) {
                LoginCallbacks.getLoginCancelListener().onCancel();
            }
            setResult(result);
            finish();
        }

    }

    @Override
    public void onCancel() {
        Logger.log(tag + " onCancel");
        if (LoginCallbacks.getLoginCancelListener() != null) {
            LoginCallbacks.getLoginCancelListener().onCancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static listener so it does not outlive this activity.
        LoginCallbacks.setLoginCancelListener(null);
    }

    @Override
    public LoginState getLoginState() {
        // The starting state follows the network-check setting: STATE_PRE_SET_CELL when it is on,
        // STATE_NEW_PHONE otherwise.
        if(LoginSettings.isCheckNetwork()){
            return LoginState.STATE_PRE_SET_CELL;
        }
        return LoginState.STATE_NEW_PHONE;
    }

    @Override
    public LoginScene getLoginScene() {
        return LoginScene.SCENE_SET_PHONE;
    }


}
