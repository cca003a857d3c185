/*
 * Entry activity for code login. It starts the shared login flow at the phone state under
 * SCENE_CODE_LOGIN and turns the flow's end into its own activity result.
 */
package com.dalterio.unifylogin.entrance;

import app.login.core.util.Logger;
import app.login.fragment.BaseLoginActivity;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * Sign-in: the phone page first, then the code page; closes once the user is signed in.
 */
public class OneLoginActivity extends BaseLoginActivity {

    @Override
    public void onFlowFinish(int result, FragmentMessenger messenger) {
        Logger.log(tag + " onFlowFinish result: " + result);
        // The messenger is not read. Only the result code reaches the caller, through setResult,
        // before finish.
        setResult(result);
        finish();
    }

    @Override
    public void onCancel() {
        // Only logs, so the activity stays open.
        Logger.log(tag + " onCancel");
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_PHONE;
    }

    @Override
    public LoginScene getLoginScene() {
        return LoginScene.SCENE_CODE_LOGIN;
    }
}
