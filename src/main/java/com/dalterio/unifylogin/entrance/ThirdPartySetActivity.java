/*
 * Hosts the third-party settings page under an undefined scene; flow finish and cancel only log
 * and neither closes the activity. Activity results go first to the superclass and then to every
 * registered ActivityPlugin in the order the registry returns them.
 */
package com.dalterio.unifylogin.entrance;

import android.content.Intent;

import app.login.fragment.BaseLoginActivity;
import app.login.core.util.Logger;
import app.plugin.ActivityPlugin;
import app.plugin.PluginRegistry;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * third party set page
 */
public class ThirdPartySetActivity extends BaseLoginActivity {
    @Override
    public void onFlowFinish(int result, FragmentMessenger messenger) {
        Logger.log(tag + " onFlowFinish result: " + result);
    }


    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_THIRD_PARTY_SET;
    }

    @Override
    public void onCancel() {
        Logger.log(tag + " onCancel");
    }

    @Override
    public LoginScene getLoginScene() {
        return LoginScene.SCENE_UNDEFINED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null plugin list skips forwarding entirely.
        if (PluginRegistry.getPlugins() != null) {
            for (ActivityPlugin plugin : PluginRegistry.getPlugins()) {
                plugin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
