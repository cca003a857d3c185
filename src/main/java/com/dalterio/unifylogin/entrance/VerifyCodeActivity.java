/*
 * Hosts a code-verification-only flow whose events go to the LoginUiCallback held in
 * LoginCallbacks: onActivityAttached after creation, showMessage with the code and new cell on
 * success or onStart otherwise, and onFinish on destroy. Each step fetches the callback afresh and
 * skips it when null. The activity finishes whenever the flow ends, whatever the result.
 */
package com.dalterio.unifylogin.entrance;

import android.app.Activity;
import android.os.Bundle;

import app.login.fragment.BaseLoginActivity;
import app.listener.LoginCallbacks;
import app.listener.LoginUiCallback;
import app.login.core.utils.EventTracker;
import app.login.core.util.Logger;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * for verify code only activity
 */
public class VerifyCodeActivity extends BaseLoginActivity {

    @Override
    public void onFlowFinish(int result, FragmentMessenger messenger) {
        Logger.log(tag + " onFlowFinish result: " + result);
        // Global tracking parameters are reset before anything else, on every result.
        EventTracker.setGlobalParams(null);

        // On success, messenger must be non-null. Its code and new cell are passed to the UI callback;
        // on any other result the callback gets onStart.
        if (result == Activity.RESULT_OK) {
            LoginUiCallback uiCallback = LoginCallbacks.getLoginUiCallback();
            if (uiCallback != null) {
                uiCallback.showMessage(this,messenger.getCode(),messenger.getNewCell());
            }
        } else {
            LoginUiCallback uiCallback = LoginCallbacks.getLoginUiCallback();
            if (uiCallback != null) {
                uiCallback.onStart();
            }
        }
        // Closes for every result; the ensuing onDestroy then sends onFinish to the callback.
        finish();
    }
    @Override
    public void onCancel() {
        // Cancel only logs here; it neither notifies the callback nor finishes.
        Logger.log(tag + " onCancel");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUiCallback uiCallback = LoginCallbacks.getLoginUiCallback();
        if (uiCallback != null) {
            uiCallback.onActivityAttached(this);
        }
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_NEW_PHONE;
    }

    @Override
    public LoginScene getLoginScene() {
        return LoginScene.SCENE_CHANGE_PHONE_WITH_CODE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUiCallback uiCallback = LoginCallbacks.getLoginUiCallback();
        if (uiCallback != null){
            uiCallback.onFinish();
        }
    }
}
