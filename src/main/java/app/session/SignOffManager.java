/*
 * Signs the user out when the session is valid. It sends a sign-off request carrying the current
 * token, clears the local account, then calls each logout listener and logs.
 */
package app.session;

import android.content.Context;

import app.login.facade.LoginFacade;
import app.listener.LogoutListener;
import app.listener.LoginCallbacks;

import app.login.core.base.net.NetworkClient;
import app.login.core.base.callback.NetCallback;
import app.login.core.account.AccountManager;
import app.login.core.util.Logger;

import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.base.net.pojo.request.SignOffParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseResponse;

import java.io.IOException;

public class SignOffManager {

    /**
     * Does nothing unless the session is valid. The request is fire-and-forget: local state is
     * cleared and logout listeners run without waiting for the server.
     */
    public void signOff(Context context) {
        if (!LoginFacade.getSession().isValid()) {
            return;
        }
        // The token is read here, before AccountManager.clear below, so the request still carries
        // the signed-in token.
        SignOffParam param = new SignOffParam(context, LoginScene.SCENE_LOGINOUT.getSceneNum())
                .setToken(AccountManager.getInstance().getToken());
        NetworkClient.getInstance(context).send(param, new NetCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });

        AccountManager.getInstance().clear();

        // Listeners run on the calling thread after the clear, so they see a signed-out account.
        for (LogoutListener listener : LoginCallbacks.getLogoutListeners()) {
            listener.onLogout();
        }
        
        Logger.log("loginOut");
    }
}
