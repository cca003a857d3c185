/*
 * Hosts the cancel flow and reports its outcome to the activity listener held statically in
 * LoginCallbacks. On RESULT_OK it shows a success toast, clears the stored account and, 2000 ms
 * later, hands itself to the listener before closing; any other result calls the listener's
 * onCancel and closes at once. onDestroy clears the listener, so it serves a single activity
 * lifetime.
 */
package com.dalterio.unifylogin.entrance;

import android.app.Activity;
import android.os.Handler;

import app.login.fragment.BaseLoginActivity;
import app.login.fragment.LoginUiHelper;
import app.listener.LoginCallbacks;
import app.login.core.account.AccountManager;
import app.login.core.util.Logger;
import app.login.ui.ids.LoginUnifyStringIds;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * activity for the cancel flow
 */
public class CancelActivity extends BaseLoginActivity {
    @Override
    public void onFlowFinish(final int result, FragmentMessenger messenger) {
        Logger.log(tag + " onFlowFinish result: " + result);
        // Without an activity listener there is no one to tell: the flow just ends.
        if (LoginCallbacks.getActivityListener() == null) {
            setResult(result);
            finish();
            return;
        }

        // Success path: the account is cleared before the delay, so it is already gone when the
        // listener's onActivityReady runs.
        if (result == Activity.RESULT_OK){
            LoginUiHelper.showToastRes(this, LoginUnifyStringIds.login_unify_cancel_success);
            AccountManager.getInstance().clear();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because onDestroy may have cleared the listener during the
                    // two-second wait.
                    if (LoginCallbacks.getActivityListener() != null) {
                        LoginCallbacks.getActivityListener().onActivityReady(CancelActivity.this);
                    }
                    setResult(result);
                    finish();
                }
            },2000);
        } else {
            // No null check is needed here, since the early return above already handled a missing
            // listener.
            LoginCallbacks.getActivityListener().onCancel();
            setResult(result);
            finish();
        }
    }

    @Override
    public void onCancel() {
        Logger.log(tag + " onCancel");
        if (LoginCallbacks.getActivityListener() != null) {
            LoginCallbacks.getActivityListener().onCancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static listener keeps it from outliving this activity; a still-pending
        // delayed runnable then skips the listener call.
        LoginCallbacks.setActivityListener(null);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CANCEL;
    }

    @Override
    public LoginScene getLoginScene() {
        return LoginScene.SCENE_CANCEL;
    }
}
